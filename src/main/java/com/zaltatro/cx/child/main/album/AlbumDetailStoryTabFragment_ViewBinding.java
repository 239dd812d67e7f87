/*
 * Finds the tab fragment's list, refresh layout, state view and state view container by id and
 * assigns them to the fragment's fields. unbind later nulls those same fields and can run only
 * once per instance.
 */
package com.zaltatro.cx.child.main.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AlbumDetailStoryTabFragment_ViewBinding implements Unbinder {
  private AlbumDetailStoryTabFragment target;

  public AlbumDetailStoryTabFragment_ViewBinding(AlbumDetailStoryTabFragment target, View source) {
    this.target = target;

    target.mStoryView = Utils.findRequiredViewAsType(source, R.id.story_view, "field 'mStoryView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    // The container is used only as a plain View, so it is looked up without a type check.
    target.mStateViewContainer = Utils.findRequiredView(source, R.id.state_view_container, "field 'mStateViewContainer'");
  }

  @Override
  public void unbind() {
    AlbumDetailStoryTabFragment target = this.target;
    // unbind nulls target before clearing the fields, so a second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoryView = null;
    target.mRefreshLayout = null;
    target.mStateView = null;
    target.mStateViewContainer = null;
  }
}
