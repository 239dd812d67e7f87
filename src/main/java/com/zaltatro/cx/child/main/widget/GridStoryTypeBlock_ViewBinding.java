/*
 * Sets GridStoryTypeBlock's type grid field from the view with the matching id, and clears it on
 * unbind.
 */
package com.zaltatro.cx.child.main.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class GridStoryTypeBlock_ViewBinding implements Unbinder {
    private GridStoryTypeBlock target;

    public GridStoryTypeBlock_ViewBinding(GridStoryTypeBlock target, View view) {
        this.target = target;

        // Throws, naming the field, if the id is absent or the view is not a GridStoryTypeView.
        target.mStoryTypeView = Utils.findRequiredViewAsType(view, R.id.story_type_view, "field 'mStoryTypeView'", GridStoryTypeView.class);
    }

    @Override
    public void unbind() {
        GridStoryTypeBlock target = this.target;
        // Unbinding a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStoryTypeView = null;
    }
}
