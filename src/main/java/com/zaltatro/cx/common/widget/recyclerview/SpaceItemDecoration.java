/*
 * The theme's listDivider drawable is read once, in the constructor. getItemOffsets reserves room
 * for the drawable's intrinsic size after every item. onDraw paints the divider into that gap and
 * runs before the children are drawn. When the theme has no divider, both methods return at once
 * and items get no gap. Any orientation other than VERTICAL is handled as horizontal.
 */
package com.zaltatro.cx.common.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider after each list item (the theme's listDivider), inset by the margin at both ends.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mOrientation;
    /**
     * Used only when drawing: it shortens the divider at both ends but does not change the space
     * reserved for it.
     */
    private int mMargin;

    public SpaceItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        // The TypedArray has to be recycled; the drawable taken from it stays usable afterwards.
        a.recycle();
        mOrientation = orientation;
    }

    public void setMargin(int margin) {
        mMargin = margin;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // Only attached children are walked, so dividers follow the items on screen. The last item
        // gets one too, because no position is checked.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The divider starts at the child's bottom edge and spans the list width inside
                // its padding, less the margin on each side. For example, width 1080, padding 0
                // and margin 16 draw from x 16 to 1064.
                int top = child.getBottom();
                mDivider.setBounds(parent.getPaddingLeft() + mMargin, top,
                        parent.getWidth() - parent.getPaddingRight() - mMargin, top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                // The same idea rotated: the divider starts at the child's right edge and spans
                // the height inside the padding, less the margin at the top and bottom.
                mDivider.setBounds(left, parent.getPaddingTop() + mMargin,
                        left + mDivider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom() - mMargin);
            }
            // One drawable serves every child; its bounds are reset before each draw.
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Reserves the divider's intrinsic height below each item, which matches the gap
            // onDraw paints into.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
