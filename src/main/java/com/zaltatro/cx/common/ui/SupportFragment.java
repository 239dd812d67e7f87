package com.zaltatro.cx.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.animation.Animation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.c;
import me.yokeyword.fragmentation.e;

/**
 * Forwards each Fragment callback to the delegate. Subclasses that override these must call super
 * so the delegate stays in step with the fragment.
 */
public class SupportFragment extends Fragment implements c {
    protected FragmentActivity supportActivity;
    final e fragmentDelegate = new e(this);

    @Override
    public e q() {
        return fragmentDelegate;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fragmentDelegate.a(activity);
        // Taken from the delegate after attach, so it is null until onAttach runs.
        supportActivity = fragmentDelegate.m();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentDelegate.a(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return fragmentDelegate.a(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentDelegate.c(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragmentDelegate.b(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentDelegate.a();
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentDelegate.b();
    }

    @Override
    public void onDestroyView() {
        // Teardown calls the delegate before super, while setup calls super first. Keep this order
        // when adding steps.
        fragmentDelegate.c();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        fragmentDelegate.d();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fragmentDelegate.a(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both this and onHiddenChanged feed the delegate, since visibility can change through
        // either path.
        fragmentDelegate.b(isVisibleToUser);
    }

    @Override
    public void c(Bundle bundle) {
        fragmentDelegate.d(bundle);
    }

    @Override
    public void a(Bundle bundle) {
        fragmentDelegate.e(bundle);
    }

    @Override
    public void r() {
        fragmentDelegate.e();
    }


    @Override
    public void s() {
        fragmentDelegate.f();
    }

    @Override
    final public boolean t() {
        return fragmentDelegate.g();
    }

    @Override
    public FragmentAnimator p() {
        return fragmentDelegate.h();
    }

    @Override
    public boolean m_() {
        return fragmentDelegate.j();
    }

    /**
     * 设置返回给上一个Fragment的结果
     *
     * @param resultCode 结果码
     * @param bundle     结果数据
     */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        // Sets the result for the fragment that started this one with startForResult.
        fragmentDelegate.a(resultCode, bundle);
    }


    @Override
    public void a(int requestCode, int resultCode, Bundle bundle) {
        fragmentDelegate.a(requestCode, resultCode, bundle);
    }


    @Override
    public void d(Bundle data) {
        fragmentDelegate.f(data);
    }

    /**
     * 启动目标Fragment(启动后当前Fragment被POP)
     *
     * @param toFragment 目标Fragment
     */
    public void startWithPop(c toFragment) {
        // The current fragment is popped after the start, so do not use its views after this call.
        fragmentDelegate.a(toFragment);
    }

    /**
     * 启动目标Fragment,并且期望目标Fragment返回结果
     *
     * @param toFragment  目标Fragment
     * @param requestCode 请求标志
     */
    public void startForResult(c toFragment, int requestCode) {
        fragmentDelegate.b(toFragment, requestCode);
    }

    /**
     * 弹出子Fragment
     */
    public void popChild() {
        fragmentDelegate.k();
    }

}
