/*
 * Fills and clears the tag flow layout field of a hot-search row holder. The constructor binds the
 * view, and unbind nulls the field; a second unbind throws IllegalStateException.
 */
package com.zaltatro.cx.child.search.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class HotSearchBinder$ViewHolder_ViewBinding implements Unbinder {
    private HotSearchBinder.ViewHolder target;

    public HotSearchBinder$ViewHolder_ViewBinding(HotSearchBinder.ViewHolder target, View source) {
        this.target = target;

        // Throws if the source has no R.id.tagGroup view or if that view is not a TagFlowLayout.
        target.mTagGroup = Utils.findRequiredViewAsType(source, R.id.tagGroup, "field 'mTagGroup'", TagFlowLayout.class);
    }

    @Override
    public void unbind() {
        HotSearchBinder.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTagGroup = null;
    }
}
