/*
 * Assigns the dialog's four @BindView fields from a root view and clears them again in unbind,
 * following ButterKnife's Unbinder contract.
 */
package com.zaltatro.cx.child.common.player.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.StateView;

public class PlayListDialog_ViewBinding implements Unbinder {
  private PlayListDialog target;

  public PlayListDialog_ViewBinding(PlayListDialog target, View source) {
    this.target = target;

    // Each lookup goes by id and is checked against the field's type. The quoted text names the
    // field in the error raised when the view is absent or has another type.
    target.mPlayListTitleTv = Utils.findRequiredViewAsType(source, R.id.play_list_title_tv, "field 'mPlayListTitleTv'", TextView.class);
    target.mPlayListClearTv = Utils.findRequiredViewAsType(source, R.id.play_list_clear_tv, "field 'mPlayListClearTv'", TextView.class);
    target.mPlayListRecyclerview = Utils.findRequiredViewAsType(source, R.id.play_list_recyclerview, "field 'mPlayListRecyclerview'", RecyclerView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.common_state_view, "field 'mStateView'", StateView.class);
  }

  @Override
  public void unbind() {
    PlayListDialog target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayListTitleTv = null;
    target.mPlayListClearTv = null;
    target.mPlayListRecyclerview = null;
    target.mStateView = null;
  }
}
