/*
 * Binds the activity's fragment container field from a root view by id and type, and nulls it in
 * unbind. A second unbind throws because target is cleared first.
 */
package com.zaltatro.cx.child.common.player.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
    this.target = target;

    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContainer = null;
  }
}
