// Stands in for Fragmentation's me.yokeyword.fragmentation.SupportFragmentDelegate (library not
// served). Starts and pops fragments on the support FragmentManager (add + hide, with the back
// stack), hands a startForResult result back when the started fragment is popped, and tells the
// fragment when it becomes visible or invisible, with onLazyInitView on its first visible.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.animation.Animation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {
    private static final String ARG_REQUEST_CODE = "fragmentation_arg_request_code";
    private static final String ARG_FROM = "fragmentation_arg_from";
    private static final String ARG_RESULT_CODE = "fragmentation_arg_result_code";
    private static final String ARG_RESULT_DATA = "fragmentation_arg_result_data";

    private final ISupportFragment mSupportF;
    private final Fragment mFragment;
    private FragmentActivity mActivity;
    private Bundle mSaveInstanceState;
    private boolean mIsSupportVisible;
    private boolean mIsFirstVisible = true;

    public SupportFragmentDelegate(ISupportFragment support) {
        mSupportF = support;
        mFragment = (Fragment) support;
    }

    public void onAttach(Activity activity) {
        mActivity = (FragmentActivity) activity;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public void onCreate(Bundle savedInstanceState) {
        mSaveInstanceState = savedInstanceState;
    }

    /**
     * No animations are run.
     */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        if (canBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // The FragmentManager saves the stack and the hidden states itself.
    }

    public void onResume() {
        if (!mIsSupportVisible && canBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    public void onPause() {
        dispatchSupportVisible(false);
    }

    public void onDestroyView() {
        // A new view gets its lazy init again.
        mIsFirstVisible = true;
    }

    /**
     * A fragment started for a result hands it to the fragment it was started from when it is
     * popped (RESULT_CANCELED, 0, when it set none).
     */
    public void onDestroy() {
        Bundle args = mFragment.getArguments();
        if (args != null && args.containsKey(ARG_REQUEST_CODE) && mFragment.isRemoving()) {
            ISupportFragment from = (ISupportFragment) mFragment.getFragmentManager().getFragment(args, ARG_FROM);
            from.onFragmentResult(args.getInt(ARG_REQUEST_CODE), args.getInt(ARG_RESULT_CODE),
                    args.getBundle(ARG_RESULT_DATA));
        }
    }

    public void onHiddenChanged(boolean hidden) {
        if (mFragment.isResumed()) {
            dispatchSupportVisible(!hidden && canBeVisible());
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (mFragment.isResumed()) {
            dispatchSupportVisible(isVisibleToUser && canBeVisible());
        }
    }

    // The fragment's own hooks; they do nothing unless the fragment overrides them.

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public void onNewBundle(Bundle args) {
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    public boolean isSupportVisible() {
        return mIsSupportVisible;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    /**
     * Starts a fragment in this fragment's container on top of it.
     */
    public void start(ISupportFragment toFragment) {
        SupportHelper.addToStack(mFragment.getFragmentManager(), mFragment.getId(), mFragment, (Fragment) toFragment);
    }

    /**
     * Starts a fragment whose result comes back to this one through onFragmentResult.
     */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        Fragment to = (Fragment) toFragment;
        Bundle args = to.getArguments();
        if (args == null) {
            args = new Bundle();
            to.setArguments(args);
        }
        args.putInt(ARG_REQUEST_CODE, requestCode);
        mFragment.getFragmentManager().putFragment(args, ARG_FROM, mFragment);
        start(toFragment);
    }

    /**
     * Pops this fragment, then starts the new one on top of what is left in the container.
     */
    public void startWithPop(ISupportFragment toFragment) {
        FragmentManager fragmentManager = mFragment.getFragmentManager();
        int containerId = mFragment.getId();
        fragmentManager.popBackStackImmediate();
        SupportHelper.addToStack(fragmentManager, containerId,
                SupportHelper.getTopFragment(fragmentManager, containerId), (Fragment) toFragment);
    }

    /**
     * Kept for the fragment it was started from, which gets it once this one is popped.
     */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        Bundle args = mFragment.getArguments();
        if (args != null && args.containsKey(ARG_REQUEST_CODE)) {
            args.putInt(ARG_RESULT_CODE, resultCode);
            args.putBundle(ARG_RESULT_DATA, bundle);
        }
    }

    /**
     * Pops the top of this fragment's stack, which is this fragment when it was started.
     */
    public void pop() {
        mFragment.getFragmentManager().popBackStack();
    }

    private boolean canBeVisible() {
        Fragment parent = mFragment.getParentFragment();
        return !mFragment.isHidden() && mFragment.getUserVisibleHint()
                && (!(parent instanceof ISupportFragment) || ((ISupportFragment) parent).isSupportVisible());
    }

    private void dispatchSupportVisible(boolean visible) {
        if (mIsSupportVisible == visible) {
            return;
        }
        mIsSupportVisible = visible;
        if (visible) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                mSupportF.onLazyInitView(mSaveInstanceState);
            }
            mSupportF.onSupportVisible();
        } else {
            mSupportF.onSupportInvisible();
        }
        for (Fragment child : mFragment.getChildFragmentManager().getFragments()) {
            if (child instanceof ISupportFragment && child.isResumed()) {
                SupportFragmentDelegate childDelegate = ((ISupportFragment) child).getSupportDelegate();
                childDelegate.dispatchSupportVisible(visible && childDelegate.canBeVisible());
            }
        }
    }
}
