/*
 * Connects RegisterFragment's annotated view fields to the views of an inflated layout, and
 * disconnects them again. The constructor looks up each field's view by id in source and casts it
 * to the field's type. unbind later sets the same fields to null. Between the two calls the
 * binding holds the fragment in target.
 */
package com.zaltatro.cx.child.entry.register;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.TitleBar;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  /**
   * Utils.findRequiredViewAsType throws, naming the field in its message, when an id is absent
   * from source. A layout missing any of these ids therefore fails at bind time rather than at
   * first use.
   */
  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.edit_text_phone, "field 'mEditTextPhone'", EditText.class);
    target.mEditTextCaptcha = Utils.findRequiredViewAsType(source, R.id.edit_text_captcha, "field 'mEditTextCaptcha'", EditText.class);
    target.mGetCaptcha = Utils.findRequiredViewAsType(source, R.id.get_captcha, "field 'mGetCaptcha'", TextView.class);
    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'mEditTextPassword'", EditText.class);
    target.mRegister = Utils.findRequiredViewAsType(source, R.id.register, "field 'mRegister'", TextView.class);
    target.mRegisterAgreementHint = Utils.findRequiredViewAsType(source, R.id.register_agreement_hint, "field 'mRegisterAgreementHint'", TextView.class);
    target.mRegisterAgreement = Utils.findRequiredViewAsType(source, R.id.register_agreement, "field 'mRegisterAgreement'", TextView.class);
  }

  /**
   * target is cleared before the fields, so a second call finds null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEditTextPhone = null;
    target.mEditTextCaptcha = null;
    target.mGetCaptcha = null;
    target.mEditTextPassword = null;
    target.mRegister = null;
    target.mRegisterAgreementHint = null;
    target.mRegisterAgreement = null;
  }
}
