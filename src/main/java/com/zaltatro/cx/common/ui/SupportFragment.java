/*
 * Support-library Fragment implementing ISupportFragment by forwarding each lifecycle callback,
 * visibility change, animation, back press and result call to one SupportFragmentDelegate. It adds
 * helpers to start fragments and pop. supportActivity is taken from the delegate during onAttach,
 * so it is usable only after attach. Subclasses that override any forwarding method must call
 * super, because otherwise the delegate misses that event.
 */
package com.zaltatro.cx.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.animation.Animation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;

public class SupportFragment extends Fragment implements ISupportFragment {
    /**
     * Assigned in onAttach and null before attach.
     */
    protected FragmentActivity supportActivity;
    final SupportFragmentDelegate fragmentDelegate = new SupportFragmentDelegate(this);

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return fragmentDelegate;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The delegate's attach must run before supportActivity is read, since the value comes
        // from the delegate.
        fragmentDelegate.onAttach(activity);
        supportActivity = fragmentDelegate.getActivity();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // For create, activity-created, save, resume, pause, hidden and visible-hint changes,
        // super runs first and the delegate follows.
        super.onCreate(savedInstanceState);
        fragmentDelegate.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Transition animations come from the delegate, not from the base Fragment.
        return fragmentDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragmentDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentDelegate.onPause();
    }

    @Override
    public void onDestroyView() {
        // In onDestroyView and onDestroy, the order flips: the delegate runs before super.
        fragmentDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        fragmentDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fragmentDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // super runs first, so the hint is already stored when the delegate is told.
        fragmentDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onEnterAnimationEnd(Bundle bundle) {
        // These hooks have no Fragment counterpart; their bodies only forward to the delegate.
        fragmentDelegate.onEnterAnimationEnd(bundle);
    }

    @Override
    public void onLazyInitView(Bundle bundle) {
        fragmentDelegate.onLazyInitView(bundle);
    }

    @Override
    public void onSupportVisible() {
        fragmentDelegate.onSupportVisible();
    }


    @Override
    public void onSupportInvisible() {
        fragmentDelegate.onSupportInvisible();
    }

    @Override
    final public boolean isSupportVisible() {
        return fragmentDelegate.isSupportVisible();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return fragmentDelegate.onCreateFragmentAnimator();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns the delegate's answer on whether this fragment consumed the back press.
        return fragmentDelegate.onBackPressedSupport();
    }

    /**
     * 设置返回给上一个Fragment的结果
     *
     * @param resultCode 结果码
     * @param bundle     结果数据
     */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        // Forwards the result code and bundle to the delegate for a fragment opened with
        // startForResult.
        fragmentDelegate.setFragmentResult(resultCode, bundle);
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        // Receives the requestCode given to startForResult, together with the returned resultCode
        // and bundle.
        fragmentDelegate.onFragmentResult(requestCode, resultCode, bundle);
    }


    @Override
    public void onNewBundle(Bundle data) {
        fragmentDelegate.onNewBundle(data);
    }

    /**
     * 启动目标Fragment(启动后当前Fragment被POP)
     *
     * @param toFragment 目标Fragment
     */
    public void startWithPop(ISupportFragment toFragment) {
        // Passes the target to the delegate, which starts it and pops the current fragment.
        fragmentDelegate.startWithPop(toFragment);
    }

    /**
     * 启动目标Fragment,并且期望目标Fragment返回结果
     *
     * @param toFragment  目标Fragment
     * @param requestCode 请求标志
     */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        fragmentDelegate.startForResult(toFragment, requestCode);
    }

    /**
     * Pops this fragment: every caller uses it to close itself.
     */
    public void popChild() {
        // Calls the delegate's pop; no child fragment manager is used here.
        fragmentDelegate.pop();
    }

}
