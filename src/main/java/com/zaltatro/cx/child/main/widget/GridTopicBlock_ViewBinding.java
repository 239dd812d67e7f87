/*
 * Fills GridTopicBlock's title, more link and topic grid fields from views found by id under the
 * root, and nulls them on unbind.
 */
package com.zaltatro.cx.child.main.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class GridTopicBlock_ViewBinding implements Unbinder {
    private GridTopicBlock target;

    public GridTopicBlock_ViewBinding(GridTopicBlock target, View view) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has another type.
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        target.mMore = Utils.findRequiredViewAsType(view, R.id.more, "field 'mMore'", TextView.class);
        target.mTopicView = Utils.findRequiredViewAsType(view, R.id.topic_view, "field 'mTopicView'", GridTopicView.class);
    }

    @Override
    public void unbind() {
        GridTopicBlock target = this.target;
        // A repeated unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mMore = null;
        target.mTopicView = null;
    }
}
