/*
 * Connects ResetPasswordFragment's view fields to the views of an inflated layout for ButterKnife:
 * the constructor looks up each view by id in source and casts it, and unbind releases them.
 */
package com.zaltatro.cx.child.entry.password;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.TitleBar;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
  private ResetPasswordFragment target;

  public ResetPasswordFragment_ViewBinding(ResetPasswordFragment target, View source) {
    this.target = target;

    // Each lookup fails if source has no view with that id or the view is of the wrong type, and
    // the error message names the field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.edit_text_phone, "field 'mEditTextPhone'", EditText.class);
    target.mEditTextCaptcha = Utils.findRequiredViewAsType(source, R.id.edit_text_captcha, "field 'mEditTextCaptcha'", EditText.class);
    target.mGetCaptcha = Utils.findRequiredViewAsType(source, R.id.get_captcha, "field 'mGetCaptcha'", TextView.class);
    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'mEditTextPassword'", EditText.class);
    target.mReset = Utils.findRequiredViewAsType(source, R.id.reset, "field 'mReset'", TextView.class);
  }

  @Override
  public void unbind() {
    ResetPasswordFragment target = this.target;
    // The target is cleared first, so unbind must be called at most once, because a second call
    // would read a null target.
    this.target = null;

    target.mTitleBar = null;
    target.mEditTextPhone = null;
    target.mEditTextCaptcha = null;
    target.mGetCaptcha = null;
    target.mEditTextPassword = null;
    target.mReset = null;
  }
}
