/*
 * Feeds each touch through a GestureDetector before normal dispatch. A rightward fling that starts
 * near the left edge finishes the activity. setSwipeGestureEnabled(false) keeps the detector from
 * seeing events at all.
 */
package com.zaltatro.cx.child.common.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A screen that closes when the user flings right from its left edge, unless the gesture is
 * turned off.
 */
public class SwipeBackActivity extends BaseActivity {
    private boolean swipeGestureEnabled = true;
    private GestureDetector swipeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The edge is the left tenth of the screen: on a 1080-pixel-wide display only flings
        // starting left of x = 108 count.
        final float edgeWidth = getResources().getDisplayMetrics().widthPixels / 10f;
        swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null; the fling must be more horizontal than vertical and go right, so
                // vx 1200 with vy -800 passes and vx 500 with vy 900 does not.
                if (e1 != null && e1.getX() < edgeWidth && velocityX > Math.abs(velocityY)) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // && binds before ||: when the detector reports the event handled, super is skipped and
        // the views never receive it; otherwise normal dispatch runs.
        return swipeGestureEnabled && swipeDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    public void setSwipeGestureEnabled(boolean enabled) {
        swipeGestureEnabled = enabled;
    }
}
