/*
 * Added as an item touch listener, it passes every touch the list sees to a gesture detector. When
 * the detector reports a finished single tap over a child, it looks up that child's adapter
 * position and calls onItemClick. It never intercepts, so the list keeps scrolling and the child
 * views still get their own touches.
 */
package com.zaltatro.cx.common.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a single tap on a list item with the item's view and adapter position.
 */
public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context) {
        // Only onSingleTapUp returns true, so the detector reports true just for the up event that
        // ends a tap, not for scrolls, flings or long presses.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    public abstract void onItemClick(View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The child is found from this event's own coordinates, so a tap counts for the item under
        // the finger when it is lifted.
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && mGestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            // NO_POSITION comes back when the item is being removed or the adapter is changing;
            // the tap is then dropped.
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(child, position);
            }
        }
        // Returning false leaves scrolling to RecyclerView, and it also means onTouchEvent below
        // is never called for this listener.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
