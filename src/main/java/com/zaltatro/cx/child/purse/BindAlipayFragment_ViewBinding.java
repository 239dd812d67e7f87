/*
 * Connects BindAlipayFragment's fourteen annotated view fields to the views of the inflated layout
 * and clears them again. The constructor resolves each one from source by id with a type check,
 * and unbind nulls every field after dropping its own reference to the fragment. The fragment's
 * onCreateView goes through ButterKnife.bind, so every id listed here must exist in the layout
 * with a matching view type.
 */
package com.zaltatro.cx.child.purse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.TitleBar;

public class BindAlipayFragment_ViewBinding implements Unbinder {
  private BindAlipayFragment target;

  /**
   * Each lookup throws if its id is absent from source or the view cannot be cast to the field's
   * type, and the quoted field name goes into that failure. A layout change therefore fails at
   * bind time instead of leaving a null field to be hit later in a click or watcher.
   */
  public BindAlipayFragment_ViewBinding(BindAlipayFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mAccountDesTv = Utils.findRequiredViewAsType(source, R.id.account_des_tv, "field 'mAccountDesTv'", TextView.class);
    target.mAlipayAccountUsernameTv = Utils.findRequiredViewAsType(source, R.id.alipay_account_username_tv, "field 'mAlipayAccountUsernameTv'", TextView.class);
    target.mAlipayAccountNameTv = Utils.findRequiredViewAsType(source, R.id.alipay_account_name_tv, "field 'mAlipayAccountNameTv'", TextView.class);
    target.mVerificationTv = Utils.findRequiredViewAsType(source, R.id.verification_tv, "field 'mVerificationTv'", TextView.class);
    target.mAlipayAccountUsernameEt = Utils.findRequiredViewAsType(source, R.id.alipay_account_username_et, "field 'mAlipayAccountUsernameEt'", EditText.class);
    target.mAlipayAccountNameEt = Utils.findRequiredViewAsType(source, R.id.alipay_account_name_et, "field 'mAlipayAccountNameEt'", EditText.class);
    target.mVerificationEt = Utils.findRequiredViewAsType(source, R.id.verification_et, "field 'mVerificationEt'", EditText.class);
    target.mGetVerificationTv = Utils.findRequiredViewAsType(source, R.id.get_verification_tv, "field 'mGetVerificationTv'", TextView.class);
    target.mBindTv = Utils.findRequiredViewAsType(source, R.id.bind_tv, "field 'mBindTv'", TextView.class);
    target.mVerificationTipTv = Utils.findRequiredViewAsType(source, R.id.verification_tip_tv, "field 'mVerificationTipTv'", TextView.class);
    target.mAgreeCheckbox = Utils.findRequiredViewAsType(source, R.id.agree_checkbox, "field 'mAgreeCheckbox'", CheckBox.class);
    target.mAgreeTv = Utils.findRequiredViewAsType(source, R.id.agree_tv, "field 'mAgreeTv'", TextView.class);
    target.mUserProtocolTv = Utils.findRequiredViewAsType(source, R.id.user_protocol_tv, "field 'mUserProtocolTv'", TextView.class);
  }

  /**
   * Nulls the view fields so the fragment stops pointing at views of a torn-down layout. The
   * fields that hold other state are left untouched.
   */
  @Override
  public void unbind() {
    BindAlipayFragment target = this.target;
    // Guards against a double unbind: target is cleared on the first call, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mAccountDesTv = null;
    target.mAlipayAccountUsernameTv = null;
    target.mAlipayAccountNameTv = null;
    target.mVerificationTv = null;
    target.mAlipayAccountUsernameEt = null;
    target.mAlipayAccountNameEt = null;
    target.mVerificationEt = null;
    target.mGetVerificationTv = null;
    target.mBindTv = null;
    target.mVerificationTipTv = null;
    target.mAgreeCheckbox = null;
    target.mAgreeTv = null;
    target.mUserProtocolTv = null;
  }
}
