/*
 * Fills GridAlbumBlock's title, more link and album grid fields from views found by id under the
 * given root, and nulls those fields again on unbind.
 */
package com.zaltatro.cx.child.main.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class GridAlbumBlock_ViewBinding implements Unbinder {
    private GridAlbumBlock target;

    public GridAlbumBlock_ViewBinding(GridAlbumBlock target, View view) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has another type.
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        target.mMore = Utils.findRequiredViewAsType(view, R.id.more, "field 'mMore'", TextView.class);
        target.mAlbumView = Utils.findRequiredViewAsType(view, R.id.story_view, "field 'mAlbumView'", GridAlbumView.class);
    }

    @Override
    public void unbind() {
        GridAlbumBlock target = this.target;
        // A second unbind throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mMore = null;
        target.mAlbumView = null;
    }
}
