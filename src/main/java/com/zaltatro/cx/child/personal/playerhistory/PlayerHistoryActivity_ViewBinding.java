/*
 * Binds the six views of the history screen into PlayerHistoryActivity's fields and later releases
 * them. The constructor resolves each id under source and casts it to the field type, failing if a
 * view is missing. unbind nulls every field and drops the activity, and throws if it is called a
 * second time.
 */
package com.zaltatro.cx.child.personal.playerhistory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.common.widget.RefreshableLayout;
import com.zaltatro.cx.common.widget.TitleBar;

public class PlayerHistoryActivity_ViewBinding implements Unbinder {
  private PlayerHistoryActivity target;

  @UiThread
  public PlayerHistoryActivity_ViewBinding(PlayerHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, and names the field
    // in the message.
    target.mRefreshableLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshableLayout'", RefreshableLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mPlayerBottomBar = Utils.findRequiredViewAsType(source, R.id.player_bottom_bar, "field 'mPlayerBottomBar'", PlayerBottomBar.class);
    target.mCleanTv = Utils.findRequiredViewAsType(source, R.id.clean_tv, "field 'mCleanTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.mRefreshableLayout = null;
    target.mRecyclerView = null;
    target.mStateView = null;
    target.mTitleBar = null;
    target.mPlayerBottomBar = null;
    target.mCleanTv = null;
  }
}
