/*
 * Binds the fragment's view fields to views found by id in the inflated layout, and clears them
 * again on unbind.
 */
package com.zaltatro.cx.child.entry.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.TitleBar;

public class LoginEntryFragment_ViewBinding implements Unbinder {
    private LoginEntryFragment target;

    public LoginEntryFragment_ViewBinding(LoginEntryFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the requested type. The
        // quoted field name is used in that error message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mLoginAgreementHint = Utils.findRequiredViewAsType(source, R.id.login_agreement_hint, "field 'mLoginAgreementHint'", TextView.class);
        target.mLoginAgreement = Utils.findRequiredViewAsType(source, R.id.login_agreement, "field 'mLoginAgreement'", TextView.class);
        target.mLoginQq = Utils.findRequiredViewAsType(source, R.id.login_qq, "field 'mLoginQq'", ImageView.class);
        target.mLoginWechat = Utils.findRequiredViewAsType(source, R.id.login_wechat, "field 'mLoginWechat'", ImageView.class);
        target.mLoginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mLoginPhone'", ImageView.class);
    }

    @Override
    public void unbind() {
        LoginEntryFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding may be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view hierarchy.
        target.mTitleBar = null;
        target.mLoginAgreementHint = null;
        target.mLoginAgreement = null;
        target.mLoginQq = null;
        target.mLoginWechat = null;
        target.mLoginPhone = null;
    }
}
