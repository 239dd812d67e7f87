/*
 * Assigns TypeItemView's two annotated text fields from the given root view. If an id is missing
 * or has the wrong type, the lookup fails and the message names the field.
 */
package com.zaltatro.cx.child.personal.work.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class TypeItemView_ViewBinding implements Unbinder {
    private TypeItemView target;

    public TypeItemView_ViewBinding(TypeItemView target, View source) {
        this.target = target;

        target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
        target.mItemValue = Utils.findRequiredViewAsType(source, R.id.item_value, "field 'mItemValue'", TextView.class);
    }

    /**
     * Does nothing, so the bound fields keep their views after unbinding.
     */
    @Override
    public void unbind() {

    }
}
