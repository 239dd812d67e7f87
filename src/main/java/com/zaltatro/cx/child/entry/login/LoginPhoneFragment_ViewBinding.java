/*
 * Binds the eight view fields of LoginPhoneFragment by id, and nulls them on unbind.
 */
package com.zaltatro.cx.child.entry.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.TitleBar;

public class LoginPhoneFragment_ViewBinding implements Unbinder {
    private LoginPhoneFragment target;

    public LoginPhoneFragment_ViewBinding(LoginPhoneFragment target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of another type throws, with the field
        // named in the message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.edit_text_phone, "field 'mEditTextPhone'", EditText.class);
        target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'mEditTextPassword'", EditText.class);
        target.mForgetPassword = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'mForgetPassword'", TextView.class);
        target.mRegister = Utils.findRequiredViewAsType(source, R.id.register, "field 'mRegister'", TextView.class);
        target.mLogin = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLogin'", TextView.class);
        target.mAgreementHint = Utils.findRequiredViewAsType(source, R.id.agreement_hint, "field 'mAgreementHint'", TextView.class);
        target.mAgreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'mAgreement'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginPhoneFragment target = this.target;
        // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the destroyed view hierarchy be collected while the
        // fragment itself lives on.
        target.mTitleBar = null;
        target.mEditTextPhone = null;
        target.mEditTextPassword = null;
        target.mForgetPassword = null;
        target.mRegister = null;
        target.mLogin = null;
        target.mAgreementHint = null;
        target.mAgreement = null;
    }
}
