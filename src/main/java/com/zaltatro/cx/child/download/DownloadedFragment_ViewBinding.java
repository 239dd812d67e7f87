/*
 * A ButterKnife binder for DownloadedFragment. The constructor finds the recycler view, state
 * view, count text, play-all text and delete-all image in the inflated view and assigns them to
 * the fragment's fields. unbind clears those same five fields once. Because the fields are
 * assigned from this class, they must stay non-private.
 */
package com.zaltatro.cx.child.download;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.StateView;

public class DownloadedFragment_ViewBinding implements Unbinder {
    private DownloadedFragment target;

    public DownloadedFragment_ViewBinding(DownloadedFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, and the quoted
        // field name appears in that error.
        target.mSmartRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_recycler_view, "field 'mSmartRecyclerView'", RecyclerView.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
        target.mSongCount = Utils.findRequiredViewAsType(source, R.id.song_count, "field 'mSongCount'", TextView.class);
        target.mSongPlayAll = Utils.findRequiredViewAsType(source, R.id.song_play_all, "field 'mSongPlayAll'", TextView.class);
        target.mSongDeleteAll = Utils.findRequiredViewAsType(source, R.id.song_delete_all, "field 'mSongDeleteAll'", ImageView.class);
    }

    @Override
    public void unbind() {
        DownloadedFragment target = this.target;
        // Because target is cleared first, calling unbind twice throws here instead of writing to
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmartRecyclerView = null;
        target.mStateView = null;
        target.mSongCount = null;
        target.mSongPlayAll = null;
        target.mSongDeleteAll = null;
    }
}
