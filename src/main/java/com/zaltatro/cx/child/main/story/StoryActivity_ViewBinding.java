/*
 * Binds StoryActivity's title bar and player bottom bar to the views with matching ids in source,
 * and nulls both fields on unbind. unbind clears its own target first, so calling it a second time
 * throws IllegalStateException. Each lookup throws if the id is absent or the view has a different
 * type.
 */
package com.zaltatro.cx.child.main.story;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.common.widget.TitleBar;

public class StoryActivity_ViewBinding implements Unbinder {
  private StoryActivity target;

  public StoryActivity_ViewBinding(StoryActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mPlayerBottomBar = Utils.findRequiredViewAsType(source, R.id.player_bottom_bar, "field 'mPlayerBottomBar'", PlayerBottomBar.class);
  }

  @Override
  public void unbind() {
    StoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPlayerBottomBar = null;
  }
}
