/*
 * Fills GridStoryBlock's title, more link and story grid fields from views found by id under the
 * root, and nulls them on unbind.
 */
package com.zaltatro.cx.child.main.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class GridStoryBlock_ViewBinding implements Unbinder {
    private GridStoryBlock target;

    public GridStoryBlock_ViewBinding(GridStoryBlock target, View view) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view is of another
        // type.
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        target.mMore = Utils.findRequiredViewAsType(view, R.id.more, "field 'mMore'", TextView.class);
        target.mStoryView = Utils.findRequiredViewAsType(view, R.id.story_view, "field 'mStoryView'", GridStoryView.class);
    }

    @Override
    public void unbind() {
        GridStoryBlock target = this.target;
        // A repeated unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mMore = null;
        target.mStoryView = null;
    }
}
