/*
 * Links each view field of DownloadingFragment to the view with the matching id in the inflated
 * layout, and sets all of them back to null on unbind.
 */
package com.zaltatro.cx.child.download;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.StateView;

public class DownloadingFragment_ViewBinding implements Unbinder {
  private DownloadingFragment target;

  /**
   * findRequiredViewAsType fails with an exception naming the field if a view id is missing from
   * the layout or has a different type.
   */
  public DownloadingFragment_ViewBinding(DownloadingFragment target, View source) {
    this.target = target;

    target.mSmartRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_recycler_view, "field 'mSmartRecyclerView'", RecyclerView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    target.mStartDownlaodAll = Utils.findRequiredViewAsType(source, R.id.start_downlaod_all, "field 'mStartDownlaodAll'", TextView.class);
    target.mStopDownlaodAll = Utils.findRequiredViewAsType(source, R.id.stop_downlaod_all, "field 'mStopDownlaodAll'", TextView.class);
    target.mDeleteAll = Utils.findRequiredViewAsType(source, R.id.delete_all, "field 'mDeleteAll'", TextView.class);
    target.mBottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'mBottomLl'", LinearLayout.class);
    target.mDownloadingCountTv = Utils.findRequiredViewAsType(source, R.id.downloading_count_tv, "field 'mDownloadingCountTv'", TextView.class);
  }

  /**
   * Clears target before the fields, so the binding no longer holds the fragment; a second call
   * throws because target is already null.
   */
  @Override
  public void unbind() {
    DownloadingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRecyclerView = null;
    target.mStateView = null;
    target.mStartDownlaodAll = null;
    target.mStopDownlaodAll = null;
    target.mDeleteAll = null;
    target.mBottomLl = null;
    target.mDownloadingCountTv = null;
  }
}
