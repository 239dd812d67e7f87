/*
 * Looks up each of the seven view fields of BindPhoneFragment by id in the given root view and
 * assigns them. Utils.findRequiredViewAsType requires each view to exist with the expected type.
 */
package com.zaltatro.cx.child.purse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.TitleBar;

public class BindPhoneFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled, kept so unbind can release it.
     */
    private BindPhoneFragment target;

    public BindPhoneFragment_ViewBinding(BindPhoneFragment target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mUserPhoneTv = Utils.findRequiredViewAsType(source, R.id.user_phone_tv, "field 'mUserPhoneTv'", TextView.class);
        target.mVerificationTv = Utils.findRequiredViewAsType(source, R.id.verification_tv, "field 'mVerificationTv'", TextView.class);
        target.mUserPhoneEt = Utils.findRequiredViewAsType(source, R.id.user_phone_et, "field 'mUserPhoneEt'", EditText.class);
        target.mVerificationEt = Utils.findRequiredViewAsType(source, R.id.verification_et, "field 'mVerificationEt'", EditText.class);
        target.mGetVerificationTv = Utils.findRequiredViewAsType(source, R.id.get_verification_tv, "field 'mGetVerificationTv'", TextView.class);
        target.mBindTv = Utils.findRequiredViewAsType(source, R.id.bind_tv, "field 'mBindTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // Only drops the fragment reference; the fragment's view fields keep their values.
        target = null;
    }
}
