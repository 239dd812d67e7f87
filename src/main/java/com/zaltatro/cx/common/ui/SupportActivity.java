/*
 * AppCompatActivity implementing the Fragmentation library's ISupportActivity by forwarding
 * lifecycle, touch, back and animator calls to one SupportActivityDelegate. It also adds helpers
 * to load a root fragment and to find a fragment by class.
 */
package com.zaltatro.cx.common.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.SupportHelper;

public class SupportActivity extends AppCompatActivity implements ISupportActivity {
    final SupportActivityDelegate fragmentDelegate = new SupportActivityDelegate(this);

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return fragmentDelegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate runs after super here and in onPostCreate, so the activity is already set
        // up when the delegate starts.
        fragmentDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        fragmentDelegate.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Teardown order is reversed: the delegate is shut down before super.onDestroy.
        fragmentDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The delegate sees the event first. When it returns true, super.dispatchTouchEvent is
        // skipped and true is returned.
        return fragmentDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called here; back handling is left entirely to the delegate.
        fragmentDelegate.onBackPressed();
    }

    @Override
    public void onBackPressedSupport() {
        fragmentDelegate.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return fragmentDelegate.getFragmentAnimator();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return fragmentDelegate.onCreateFragmentAnimator();
    }

    /**
     * 加载根Fragment
     *
     * @param containerId 容器id
     * @param toFragment  目标Fragment
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        fragmentDelegate.loadRootFragment(containerId, toFragment);
    }

    /**
     * 查找指定的Fragment
     */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        // Searches this activity's support fragment manager. The return type follows the requested
        // class.
        return SupportHelper.findFragment(getSupportFragmentManager(), fragmentClass);
    }
}
