package com.zaltatro.cx.common.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.b;
import me.yokeyword.fragmentation.c;
import me.yokeyword.fragmentation.d;
import me.yokeyword.fragmentation.f;

/**
 * Forwards lifecycle, touch and back events to the fragmentation delegate. Subclasses that
 * override these must call super.
 */
public class SupportActivity extends AppCompatActivity implements b {
    final d fragmentDelegate = new d(this);

    @Override
    public d i() {
        return fragmentDelegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentDelegate.a(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        fragmentDelegate.b(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The delegate runs before super.onDestroy, the reverse of onCreate where super runs
        // first.
        fragmentDelegate.g();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch that the delegate consumes never reaches normal dispatch.
        return fragmentDelegate.a(ev) || super.dispatchTouchEvent(ev);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called here, so back handling rests entirely on the
        // delegate.
        fragmentDelegate.e();
    }

    @Override
    public void j() {
        fragmentDelegate.f();
    }

    @Override
    public FragmentAnimator k() {
        return fragmentDelegate.b();
    }

    @Override
    public FragmentAnimator l() {
        return fragmentDelegate.c();
    }

    /**
     * 加载根Fragment
     *
     * @param containerId 容器id
     * @param toFragment  目标Fragment
     */
    public void loadRootFragment(int containerId, c toFragment) {
        fragmentDelegate.a(containerId, toFragment);
    }

    /**
     * 查找指定的Fragment
     */
    public <T extends c> T findFragment(Class<T> fragmentClass) {
        // Searches only this activity's support fragment manager.
        return f.a(getSupportFragmentManager(), fragmentClass);
    }
}
