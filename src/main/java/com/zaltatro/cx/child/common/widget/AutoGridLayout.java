/*
 * Measures and places the children that are not GONE in order, filling each row left to right
 * before starting the next, so a GONE child takes no cell. onMeasure and onLayout share cellWidth
 * and walk the children the same way. The height measured for each row therefore matches where
 * onLayout places it.
 */
package com.zaltatro.cx.child.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.cx.child.R;

/**
 * Lays its children out in rows of columnCount equal cells (attribute columnCount, default 3),
 * with spacing between cells; each row is as tall as its tallest child.
 */
public class AutoGridLayout extends ViewGroup {
    private int columnCount = 3;
    private int spacing;

    public AutoGridLayout(Context context) {
        this(context, null);
    }

    public AutoGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes, as from the one-argument constructor, columnCount stays 3 and
        // spacing stays 0.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoGridLayout);
            columnCount = a.getInt(R.styleable.AutoGridLayout_columnCount, columnCount);
            spacing = a.getDimensionPixelSize(R.styleable.AutoGridLayout_spacing, 0);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the spec whatever its mode, so the grid takes the whole width it is
        // offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = cellWidth(width);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child gets exactly the cell width; its height follows its own layout height
            // within the parent's height spec, with no padding taken off.
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            visible++;
            // A full row adds its tallest height plus one spacing.
            if (visible % columnCount == 0) {
                height += rowHeight + spacing;
                rowHeight = 0;
            }
        }
        // A partly filled last row adds its height; a full last row already added a spacing below
        // it, which is taken back. Five children 100 high in 3 columns with spacing 10 give 110 +
        // 100 = 210, and six give 220 - 10 = 210, both plus padding; no visible child leaves only
        // the padding.
        if (visible % columnCount != 0) {
            height += rowHeight;
        } else if (visible > 0) {
            height -= spacing;
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = cellWidth(r - l);
        int top = getPaddingTop();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // With padding 20, spacing 10 and cell width 313, the third column starts at 20 + 2 ×
            // 323 = 666.
            int left = getPaddingLeft() + column * (cellWidth + spacing);
            child.layout(left, top, left + cellWidth, top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++column == columnCount) {
                column = 0;
                top += rowHeight + spacing;
                rowHeight = 0;
            }
        }
    }

    private int cellWidth(int width) {
        // Width 1000 with padding 20 on each side, spacing 10 and 3 columns gives (1000 - 40 - 20)
        // / 3 = 313; integer division drops the leftover pixel, and too small a width clamps to 0.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - spacing * (columnCount - 1)) / columnCount);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
