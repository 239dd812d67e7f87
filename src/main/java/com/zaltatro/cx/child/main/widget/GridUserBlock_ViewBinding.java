/*
 * Copies GridUserBlock's title, "more" and user-grid views into its fields, and clears them again
 * on unbind.
 */
package com.zaltatro.cx.child.main.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

/**
 * Fails at bind time if R.id.title, R.id.more or R.id.user_view is missing from the user block
 * layout or has the wrong type.
 */
public class GridUserBlock_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then serves as the already-unbound marker.
     */
    private GridUserBlock target;

    public GridUserBlock_ViewBinding(GridUserBlock target, View view) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        target.mMore = Utils.findRequiredViewAsType(view, R.id.more, "field 'mMore'", TextView.class);
        target.mUserView = Utils.findRequiredViewAsType(view, R.id.user_view, "field 'mUserView'", GridUserView.class);
    }

    @Override
    public void unbind() {
        GridUserBlock target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeat call fails the check above.
        this.target = null;

        target.mTitle = null;
        target.mMore = null;
        target.mUserView = null;
    }
}
