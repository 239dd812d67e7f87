/*
 * Connects ApplyCashHistoryActivity's annotated view fields to the views in its layout, then
 * clears them again. The constructor looks up each required view by id and casts it to the field's
 * type. unbind nulls the same six fields and can be called only once.
 */
package com.zaltatro.cx.child.purse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.common.widget.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ApplyCashHistoryActivity_ViewBinding implements Unbinder {
  private ApplyCashHistoryActivity target;

  /**
   * findRequiredViewAsType fails when an id is missing from source or has the wrong type, and the
   * quoted field name goes into that failure. This means a layout change that drops or retypes one
   * of these views shows up when binding, not later.
   */
  public ApplyCashHistoryActivity_ViewBinding(ApplyCashHistoryActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mApplyCashTotalTv = Utils.findRequiredViewAsType(source, R.id.apply_cash_total_tv, "field 'mApplyCashTotalTv'", TextView.class);
    target.mApplyCashTotalRl = Utils.findRequiredViewAsType(source, R.id.apply_cash_total_rl, "field 'mApplyCashTotalRl'", RelativeLayout.class);
    target.mHistoryRecyclerview = Utils.findRequiredViewAsType(source, R.id.history_recyclerview, "field 'mHistoryRecyclerview'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
  }

  @Override
  public void unbind() {
    ApplyCashHistoryActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was nulled by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mApplyCashTotalTv = null;
    target.mApplyCashTotalRl = null;
    target.mHistoryRecyclerview = null;
    target.mRefreshLayout = null;
    target.mStateView = null;
  }
}
