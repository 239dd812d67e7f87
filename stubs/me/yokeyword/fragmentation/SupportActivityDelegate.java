// Stands in for Fragmentation's me.yokeyword.fragmentation.SupportActivityDelegate (library not
// served): loads the root fragment on the support FragmentManager and routes back presses, first
// to the top fragment, then to the back stack, and finishes the activity at the root.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivityDelegate {
    private final ISupportActivity mSupport;
    private final FragmentActivity mActivity;
    private FragmentAnimator mFragmentAnimator;

    public SupportActivityDelegate(ISupportActivity support) {
        mSupport = support;
        mActivity = (FragmentActivity) support;
    }

    public void onCreate(Bundle savedInstanceState) {
        mFragmentAnimator = mSupport.onCreateFragmentAnimator();
    }

    public void onPostCreate(Bundle savedInstanceState) {
        // Nothing to restore: the FragmentManager restores the stack and the hidden states.
    }

    public void onDestroy() {
        // Nothing is held beyond the activity.
    }

    /**
     * No transition is ever running here, so no touch is held back.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public void onBackPressed() {
        if (!dispatchBackPressed(mActivity.getSupportFragmentManager())) {
            mSupport.onBackPressedSupport();
        }
    }

    /**
     * The activity's own back: pop the top fragment, or finish when only the root is left.
     */
    public void onBackPressedSupport() {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            mActivity.finish();
        }
    }

    public FragmentAnimator getFragmentAnimator() {
        return mFragmentAnimator;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    /**
     * The root fragment goes on the back stack too, so back on it finishes the activity.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportHelper.addToStack(mActivity.getSupportFragmentManager(), containerId, null, (Fragment) toFragment);
    }

    /**
     * Offers back to the visible top fragment of this manager, its own children first.
     */
    private boolean dispatchBackPressed(FragmentManager fragmentManager) {
        Fragment top = null;
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof ISupportFragment && fragment.isResumed() && !fragment.isHidden()
                    && fragment.getUserVisibleHint()) {
                top = fragment;
            }
        }
        if (top == null) {
            return false;
        }
        return dispatchBackPressed(top.getChildFragmentManager())
                || ((ISupportFragment) top).onBackPressedSupport();
    }
}
