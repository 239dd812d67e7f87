/*
 * Fills a GridAlbumView item holder's cover, name, description and story-count fields from views
 * inside one inflated item. Unbind nulls those fields, so the holder no longer references the
 * views.
 */
package com.zaltatro.cx.child.main.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.CoverView;

public class GridAlbumView$ViewHolder_ViewBinding implements Unbinder {
    private GridAlbumView.ViewHolder target;

    public GridAlbumView$ViewHolder_ViewBinding(GridAlbumView.ViewHolder target, View view) {
        this.target = target;
        // Lookups search only within the item view. A missing id or a view of the wrong type
        // raises an exception that names the field.
        target.mAlbumImage = Utils.findRequiredViewAsType(view, R.id.album_image, "field 'mAlbumImage'", CoverView.class);
        target.mAlbumName = Utils.findRequiredViewAsType(view, R.id.album_name, "field 'mAlbumName'", TextView.class);
        target.mAlbumDescription = Utils.findRequiredViewAsType(view, R.id.album_description, "field 'mAlbumDescription'", TextView.class);
        target.mStoryCount = Utils.findRequiredViewAsType(view, R.id.story_count, "field 'mStoryCount'", TextView.class);
    }

    @Override
    public void unbind() {
        GridAlbumView.ViewHolder target = this.target;
        // Calling unbind twice is rejected with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAlbumImage = null;
        target.mAlbumName = null;
        target.mAlbumDescription = null;
        target.mStoryCount = null;
    }
}
