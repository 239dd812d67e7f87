/*
 * Attaches HotTypeStoryListFragment's three view fields to the views with matching ids in the
 * inflated layout, and clears them again on unbind. The constructor looks up each required view
 * and checks its type. unbind drops its own target reference before clearing the fields, so a
 * second call throws IllegalStateException instead of running twice.
 */
package com.zaltatro.cx.child.main.story;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.widget.SmartRecyclerView;
import com.zaltatro.cx.common.widget.TitleBar;

public class HotTypeStoryListFragment_ViewBinding implements Unbinder {
  private HotTypeStoryListFragment target;

  public HotTypeStoryListFragment_ViewBinding(HotTypeStoryListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and puts
    // the quoted field name in that error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mSmartRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_recycler_view, "field 'mSmartRecyclerView'", SmartRecyclerView.class);
    target.mPlayerBottomBar = Utils.findRequiredViewAsType(source, R.id.player_bottom_bar, "field 'mPlayerBottomBar'", PlayerBottomBar.class);
  }

  @Override
  public void unbind() {
    HotTypeStoryListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to the views, while the fragment
    // object itself can live on.
    target.mTitleBar = null;
    target.mSmartRecyclerView = null;
    target.mPlayerBottomBar = null;
  }
}
