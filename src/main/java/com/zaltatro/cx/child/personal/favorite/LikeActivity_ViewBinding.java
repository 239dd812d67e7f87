/*
 * ButterKnife binding for LikeActivity: the constructor finds the five required views by id and
 * assigns them to the activity's fields, and unbind clears them again.
 */
package com.zaltatro.cx.child.personal.favorite;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.common.widget.RefreshableLayout;
import com.zaltatro.cx.common.widget.TitleBar;

public class LikeActivity_ViewBinding implements Unbinder {
    private LikeActivity target;

    public LikeActivity_ViewBinding(LikeActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if a view with the id is missing from the activity's
        // layout or has a different type, so every one of these ids must exist there.
        target.mRefreshableLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshableLayout'", RefreshableLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mPlayerBottomBar = Utils.findRequiredViewAsType(source, R.id.player_bottom_bar, "field 'mPlayerBottomBar'", PlayerBottomBar.class);
    }

    @Override
    public void unbind() {
        LikeActivity target = this.target;
        // The target reference is dropped first, so unbinding twice throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null and must not be used.
        target.mRefreshableLayout = null;
        target.mRecyclerView = null;
        target.mStateView = null;
        target.mTitleBar = null;
        target.mPlayerBottomBar = null;
    }
}
