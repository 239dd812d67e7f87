/*
 * Binds MessageListFragment's title bar and list fields to their views by id; the required lookup
 * throws if a view is missing or of the wrong type. unbind nulls both fields and clears the
 * target, so calling it a second time throws IllegalStateException.
 */
package com.zaltatro.cx.child.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.SmartRecyclerView;
import com.zaltatro.cx.common.widget.TitleBar;

public class MessageListFragment_ViewBinding implements Unbinder {
  private MessageListFragment target;

  public MessageListFragment_ViewBinding(MessageListFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mSmartRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_recycler_view, "field 'mSmartRecyclerView'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mSmartRecyclerView = null;
  }
}
