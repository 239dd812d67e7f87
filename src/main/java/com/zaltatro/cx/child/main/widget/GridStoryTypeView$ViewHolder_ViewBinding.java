/*
 * Fills a GridStoryTypeView item holder's image and name fields from views inside one inflated
 * item, and nulls both on unbind.
 */
package com.zaltatro.cx.child.main.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class GridStoryTypeView$ViewHolder_ViewBinding implements Unbinder {
    private GridStoryTypeView.ViewHolder target;

    public GridStoryTypeView$ViewHolder_ViewBinding(GridStoryTypeView.ViewHolder target, View view) {
        this.target = target;
        // Each lookup searches only the item view and throws, naming the field, when the id is
        // missing or the type differs.
        target.mTypeImage = Utils.findRequiredViewAsType(view, R.id.type_image, "field 'mTypeImage'", ImageView.class);
        target.mTypeName = Utils.findRequiredViewAsType(view, R.id.type_name, "field 'mTypeName'", TextView.class);
    }

    @Override
    public void unbind() {
        GridStoryTypeView.ViewHolder target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTypeImage = null;
        target.mTypeName = null;
    }
}
