package com.zaltatro.cx.child.purse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.TitleBar;

public class BindAlipayFragment_ViewBinding implements Unbinder {
  private BindAlipayFragment target;

  public BindAlipayFragment_ViewBinding(BindAlipayFragment target, View source) {
    this.target = target;

    target.mTitleBar = a.a(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mAccountDesTv = a.a(source, R.id.account_des_tv, "field 'mAccountDesTv'", TextView.class);
    target.mAlipayAccountUsernameTv = a.a(source, R.id.alipay_account_username_tv, "field 'mAlipayAccountUsernameTv'", TextView.class);
    target.mAlipayAccountNameTv = a.a(source, R.id.alipay_account_name_tv, "field 'mAlipayAccountNameTv'", TextView.class);
    target.mVerificationTv = a.a(source, R.id.verification_tv, "field 'mVerificationTv'", TextView.class);
    target.mAlipayAccountUsernameEt = a.a(source, R.id.alipay_account_username_et, "field 'mAlipayAccountUsernameEt'", EditText.class);
    target.mAlipayAccountNameEt = a.a(source, R.id.alipay_account_name_et, "field 'mAlipayAccountNameEt'", EditText.class);
    target.mVerificationEt = a.a(source, R.id.verification_et, "field 'mVerificationEt'", EditText.class);
    target.mGetVerificationTv = a.a(source, R.id.get_verification_tv, "field 'mGetVerificationTv'", TextView.class);
    target.mBindTv = a.a(source, R.id.bind_tv, "field 'mBindTv'", TextView.class);
    target.mVerificationTipTv = a.a(source, R.id.verification_tip_tv, "field 'mVerificationTipTv'", TextView.class);
    target.mAgreeCheckbox = a.a(source, R.id.agree_checkbox, "field 'mAgreeCheckbox'", CheckBox.class);
    target.mAgreeTv = a.a(source, R.id.agree_tv, "field 'mAgreeTv'", TextView.class);
    target.mUserProtocolTv = a.a(source, R.id.user_protocol_tv, "field 'mUserProtocolTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BindAlipayFragment target = this.target;
    // A second unbind throws IllegalStateException. The target reference is dropped first, then
    // all fourteen fields are nulled, so the fragment holds no views afterwards.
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
