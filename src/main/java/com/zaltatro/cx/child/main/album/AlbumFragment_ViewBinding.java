/*
 * Assigns AlbumFragment's nine bound views to its fields by id and clears them again in unbind.
 * Each lookup fails at once if the layout lacks the id or holds a view of another type, so a
 * layout mismatch shows up when the fragment binds, not later when a field is used. unbind can run
 * at most once, because it nulls target first and throws on any later call.
 */
package com.zaltatro.cx.child.main.album;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.common.widget.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AlbumFragment_ViewBinding implements Unbinder {
  private AlbumFragment target;

  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    // Lookups run in field order, and the first missing id stops the constructor with an exception
    // that names that field.
    target.mLabelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'mLabelLayout'", LinearLayout.class);
    target.mStoryView = Utils.findRequiredViewAsType(source, R.id.story_view, "field 'mStoryView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mOuterStateView = Utils.findRequiredViewAsType(source, R.id.outer_state_view, "field 'mOuterStateView'", StateView.class);
    target.mInnerStateView = Utils.findRequiredViewAsType(source, R.id.inner_state_view, "field 'mInnerStateView'", StateView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mPlayerBottomBar = Utils.findRequiredViewAsType(source, R.id.player_bottom_bar, "field 'mPlayerBottomBar'", PlayerBottomBar.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mLabelSelectedHint = Utils.findRequiredViewAsType(source, R.id.label_selected_hint, "field 'mLabelSelectedHint'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    // target was copied into a local before being cleared, so the nulling below still reaches the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabelLayout = null;
    target.mStoryView = null;
    target.mRefreshLayout = null;
    target.mOuterStateView = null;
    target.mInnerStateView = null;
    target.mTitleBar = null;
    target.mPlayerBottomBar = null;
    target.mAppBar = null;
    target.mLabelSelectedHint = null;
  }
}
