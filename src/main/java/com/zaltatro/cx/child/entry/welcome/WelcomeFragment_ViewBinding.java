/*
 * Binds WelcomeFragment's three button fields to views of an inflated layout by id and nulls them
 * again in unbind. Construction fails if any id is absent from source.
 */
package com.zaltatro.cx.child.entry.welcome;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  private WelcomeFragment target;

  public WelcomeFragment_ViewBinding(WelcomeFragment target, View source) {
    this.target = target;

    target.mOtherLogin = Utils.findRequiredViewAsType(source, R.id.other_login, "field 'mOtherLogin'", TextView.class);
    target.mSkip = Utils.findRequiredViewAsType(source, R.id.skip, "field 'mSkip'", TextView.class);
    target.mWechatLogin = Utils.findRequiredViewAsType(source, R.id.wechat_login, "field 'mWechatLogin'", TextView.class);
  }

  /**
   * Clears target first, so calling unbind a second time throws IllegalStateException.
   */
  @Override
  public void unbind() {
    WelcomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOtherLogin = null;
    target.mSkip = null;
    target.mWechatLogin = null;
  }
}
