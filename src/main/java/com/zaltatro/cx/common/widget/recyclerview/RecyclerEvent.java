/*
 * RecyclerView asks this decoration for each child's offsets and reserves space before and after
 * the item along the list axis. The orientation is fixed when the decoration is built. The first,
 * last and space settings are read on every layout pass, so a change shows once the list lays out
 * again.
 */
package com.zaltatro.cx.common.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between list items, optionally also before the first and after the last item.
 */
public class RecyclerEvent extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private boolean mIncludeFirst;
    private boolean mIncludeLast;
    private int mSpace;

    public RecyclerEvent(int orientation) {
        mOrientation = orientation;
    }

    public void setIncludeFirst(boolean includeFirst) {
        mIncludeFirst = includeFirst;
    }

    public void setIncludeLast(boolean includeLast) {
        mIncludeLast = includeLast;
    }

    public void setSpace(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Only the first item can get leading space, and only when first-item spacing is on; every
        // other gap comes from the trailing side of the item before it.
        int before = position == 0 && mIncludeFirst ? mSpace : 0;
        // Every item except the last gets trailing space, and the last gets it only when last-item
        // spacing is on. For example, with 3 items and space 8, positions 0 and 1 get 8 after them
        // and position 2 gets 0. A view reporting NO_POSITION (-1) is treated like a middle item.
        int after = position < count - 1 || mIncludeLast ? mSpace : 0;
        // Any value other than VERTICAL is handled as horizontal.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }
}
