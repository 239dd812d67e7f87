/*
 * Base container for the main screen's content blocks: every constructor applies the same left and
 * right padding, read from a dimension resource, with zero top and bottom padding.
 */
package com.zaltatro.cx.child.main.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.zaltatro.cx.child.R;

public class BaseBlock extends ConstraintLayout {

    public BaseBlock(Context context) {
        super(context);
        applyDefaultPadding();
    }

    public BaseBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultPadding();
    }

    public BaseBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaultPadding();
    }

    /**
     * Subclasses may override this to change the side padding; because the constructor calls it,
     * an override runs before the subclass's own field initialisers.
     */
    protected int getDefaultHorizontalPadding() {
        return getResources().getDimensionPixelOffset(R.dimen.hot_item_horizontal_padding);
    }

    private void applyDefaultPadding() {
        setPadding(getDefaultHorizontalPadding(), 0, getDefaultHorizontalPadding(), 0);
    }
}
