/*
 * Binds the eight view fields of RealNameAuthFragment by id from the root view; unbind releases
 * the fragment reference and nulls each field.
 */
package com.zaltatro.cx.child.purse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.TitleBar;

public class RealNameAuthFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor. A null value marks the binding as already released.
     */
    private RealNameAuthFragment target;

    public RealNameAuthFragment_ViewBinding(RealNameAuthFragment target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mDesTv = Utils.findRequiredViewAsType(source, R.id.des_tv, "field 'mDesTv'", TextView.class);
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mUserNameTv'", TextView.class);
        target.mIdCardTv = Utils.findRequiredViewAsType(source, R.id.id_card_tv, "field 'mIdCardTv'", TextView.class);
        target.mUserNameEt = Utils.findRequiredViewAsType(source, R.id.user_name_et, "field 'mUserNameEt'", EditText.class);
        target.mIdCardEt = Utils.findRequiredViewAsType(source, R.id.id_card_et, "field 'mIdCardEt'", EditText.class);
        target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'mTipTv'", TextView.class);
        target.mOkTv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'mOkTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clears the fragment reference and the fragment's bound view fields.
        RealNameAuthFragment target = this.target;
        // A repeated unbind returns without effect, because target is already null after the first
        // call.
        if (target == null) return;
        // Cleared first; the local variable still reaches the fragment for the field resets that
        // follow.
        this.target = null;

        target.mTitleBar = null;
        target.mDesTv = null;
        target.mUserNameTv = null;
        target.mIdCardTv = null;
        target.mUserNameEt = null;
        target.mIdCardEt = null;
        target.mTipTv = null;
        target.mOkTv = null;
    }
}
