/*
 * ButterKnife binding for the like header row holder: it finds the count and play-all TextViews in
 * the row view and clears them on unbind.
 */
package com.zaltatro.cx.child.personal.favorite;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class LikeHeaderItemBinder$ViewHolder_ViewBinding implements Unbinder {
    private LikeHeaderItemBinder.ViewHolder target;

    public LikeHeaderItemBinder$ViewHolder_ViewBinding(LikeHeaderItemBinder.ViewHolder target, View source) {
        this.target = target;
        // Both views are required; a missing id or a wrong type throws while the holder is being
        // built, before its click listener is attached.
        target.mSongCount = Utils.findRequiredViewAsType(source, R.id.song_count, "field 'mSongCount'", TextView.class);
        target.mSongPlayAll = Utils.findRequiredViewAsType(source, R.id.song_play_all, "field 'mSongPlayAll'", TextView.class);
    }

    @Override
    public void unbind() {
        LikeHeaderItemBinder.ViewHolder target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSongCount = null;
        target.mSongPlayAll = null;
    }
}
