/*
 * A ViewPager that always reports itself as horizontally scrollable and never as focused, and
 * reports confirmed single taps as item clicks carrying the current page index. Every touch event
 * is fed to a GestureDetector through an OnTouchListener. That listener returns false, so the
 * pager's own swipe handling still receives the same events.
 */
package com.zaltatro.cx.child.common.widget.viewpager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DisabledNestedScrollViewpager extends ViewPager {

    private OnItemClickListener mItemClickListener;

    public DisabledNestedScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Returns true for both directions, so callers that ask whether the pager can scroll
        // always get yes, even on the first or last page.
        return true;
    }

    @Override
    public boolean isFocused() {
        return false;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Passes false whatever the real change is, so the pager never handles gaining focus.
        super.onFocusChanged(false, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Also forwards false, so window focus gains are reported to the superclass as losses.
        super.onWindowFocusChanged(false);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    private void initGestureDetector() {

        final GestureDetector gestureDetector = new GestureDetector(getContext(),
                new GestureListener());

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so ViewPager still handles the same
                // event for paging.
                return false;
            }
        });

    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap with no listener set is still consumed by the detector but triggers nothing.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(getCurrentItem());
            }

            return true;
        }
    }

}
