/*
 * Fills a GridStoryView item holder's cover, name and description fields from views inside one
 * inflated item, and nulls them on unbind.
 */
package com.zaltatro.cx.child.main.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.CoverView;

public class GridStoryView$ViewHolder_ViewBinding implements Unbinder {
    private GridStoryView.ViewHolder target;

    public GridStoryView$ViewHolder_ViewBinding(GridStoryView.ViewHolder target, View view) {
        this.target = target;
        // Lookups stay within the item view; a missing id or wrong view type raises an exception
        // naming the field.
        target.mSongImage = Utils.findRequiredViewAsType(view, R.id.song_image, "field 'mSongImage'", CoverView.class);
        target.mSongName = Utils.findRequiredViewAsType(view, R.id.song_name, "field 'mSongName'", TextView.class);
        target.mSongDescription = Utils.findRequiredViewAsType(view, R.id.song_description, "field 'mSongDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        GridStoryView.ViewHolder target = this.target;
        // Unbinding twice is refused with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSongImage = null;
        target.mSongName = null;
        target.mSongDescription = null;
    }
}
