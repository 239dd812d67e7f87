/*
 * setAdapter replaces all children with the adapter's views, gives each one a click listener that
 * calls select, and then selects the first child. select records the position, sets the selected
 * state on the matching child only and calls the listener. onMeasure and onLayout both take their
 * column width from columnWidth and use the same row grouping, so the two must change together.
 * mMarginTop serves as both the horizontal gap between columns and the vertical gap above each
 * row.
 */
package com.zaltatro.cx.child.purse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.cx.child.purse.adapter.PriceAdapter;

/**
 * Shows the adapter's items in rows of columnNum equal columns, spaced by marginTop, with one item
 * selected at a time (the first after setAdapter). Tapping an item selects it and tells the
 * listener.
 */
public class MultiLineRadioGroup extends ViewGroup {
    /**
     * Must stay above zero, because columnWidth divides by it and the row grouping takes i modulo
     * it.
     */
    private int mColumnNum = 3;
    /**
     * Used in both directions: as the gap between columns and as the space above every row,
     * including the first.
     */
    private int mMarginTop;
    /**
     * -1 means nothing is selected, which holds before setAdapter runs and after it is given an
     * empty adapter.
     */
    private int mSelectPosition = -1;
    private OnItemSelectListener mOnItemSelectListener;

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumnNum(int columnNum) {
        mColumnNum = columnNum;
        requestLayout();
    }

    public void setMarginTop(int marginTop) {
        mMarginTop = marginTop;
        requestLayout();
    }

    /**
     * Set this before setAdapter if the listener should also hear about the first item being
     * selected.
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    /**
     * Returns -1 while no item is selected.
     */
    public int getSelectPostion() {
        return mSelectPosition;
    }

    public void setAdapter(PriceAdapter adapter) {
        // Old children are removed first, so calling this again replaces the items rather than
        // adding to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of i is needed so each click listener keeps its own position.
            final int position = i;
            View item = adapter.getView(i, null, this);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            addView(item);
        }
        // Reset here so that an empty adapter leaves -1 and not the position from the previous
        // adapter.
        mSelectPosition = -1;
        if (getChildCount() > 0) {
            select(0);
        }
    }

    /**
     * Fires the listener even when the position tapped is already the selected one.
     */
    private void select(int position) {
        mSelectPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (mOnItemSelectListener != null) {
            mOnItemSelectListener.onItemSelect(position);
        }
    }

    private int columnWidth(int width) {
        // The columns share the inner width after the gaps are taken out. For example, a width of
        // 1080 with no padding, 3 columns and a margin of 30 gives (1080 - 60) / 3 = 340. Integer
        // division drops any remainder, so a few pixels can be left over on the right.
        return (width - getPaddingLeft() - getPaddingRight() - (mColumnNum - 1) * mMarginTop) / mColumnNum;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Every child is given exactly the column width, while its height is left unspecified so
        // the child can choose it.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth(width), MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row ends at its last column or at the last child, so a part-filled last row still
            // counts. With 7 children in 3 columns, rows end at i = 2, 5 and 6, which makes three
            // rows.
            if (i % mColumnNum == mColumnNum - 1 || i == getChildCount() - 1) {
                // Each row adds its tallest child plus the gap above it, so the total height is
                // the padding plus rows × (margin + row height).
                height += mMarginTop + rowHeight;
                rowHeight = 0;
            }
        }
        // resolveSize keeps the height within whatever limit the parent's height spec sets.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columnWidth = columnWidth(r - l);
        // The first row starts one margin below the top padding, which matches the margin that
        // onMeasure adds above every row.
        int top = getPaddingTop() + mMarginTop;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The column index is i % mColumnNum. For example, with a column width of 340 and a
            // margin of 30, column 2 starts at padding + 2 × 370 = 740.
            int left = getPaddingLeft() + (i % mColumnNum) * (columnWidth + mMarginTop);
            child.layout(left, top, left + columnWidth, top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // No check for the last child is needed here, because no row follows it to be moved
            // down.
            if (i % mColumnNum == mColumnNum - 1) {
                top += rowHeight + mMarginTop;
                rowHeight = 0;
            }
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
