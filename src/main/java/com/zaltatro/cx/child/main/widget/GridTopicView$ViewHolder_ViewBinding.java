/*
 * Fills a GridTopicView item holder's rounded image, name and description fields from views inside
 * one inflated item, and nulls them on unbind.
 */
package com.zaltatro.cx.child.main.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class GridTopicView$ViewHolder_ViewBinding implements Unbinder {
    private GridTopicView.ViewHolder target;

    public GridTopicView$ViewHolder_ViewBinding(GridTopicView.ViewHolder target, View view) {
        this.target = target;
        // Lookups are limited to the item view and throw, naming the field, on a missing id or a
        // mismatched type.
        target.mTopicImage = Utils.findRequiredViewAsType(view, R.id.topic_image, "field 'mTopicImage'", RadiusImageView.class);
        target.mTopicName = Utils.findRequiredViewAsType(view, R.id.topic_name, "field 'mTopicName'", TextView.class);
        target.mTopicDescription = Utils.findRequiredViewAsType(view, R.id.topic_description, "field 'mTopicDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        GridTopicView.ViewHolder target = this.target;
        // Unbinding twice is rejected with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopicImage = null;
        target.mTopicName = null;
        target.mTopicDescription = null;
    }
}
