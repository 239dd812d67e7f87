/*
 * Attaches DraftActivity's four view fields from a root view and clears them again on unbind. The
 * constructor looks up each id as a required view of the given type, and unbind nulls the same
 * four fields.
 */
package com.zaltatro.cx.child.personal.work.draft;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.common.widget.TitleBar;

public class DraftActivity_ViewBinding implements Unbinder {
    private DraftActivity activity;

    public DraftActivity_ViewBinding(DraftActivity activity, View source) {
        this.activity = activity;

        // Each lookup is required, so a layout missing one of these ids, or holding the wrong view
        // type, fails here instead of leaving a null field.
        activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        activity.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
        activity.mPlayerBottomBar = Utils.findRequiredViewAsType(source, R.id.player_bottom_bar, "field 'mPlayerBottomBar'", PlayerBottomBar.class);
    }

    @Override
    public void unbind() {
        DraftActivity activity = this.activity;
        // A second unbind throws, because the first one drops the activity reference.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.mTitleBar = null;
        activity.mRecyclerView = null;
        activity.mStateView = null;
        activity.mPlayerBottomBar = null;
    }
}
