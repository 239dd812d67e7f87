/*
 * Finds each of ApplyCashFragment's fourteen annotated views by id in the inflated root and
 * assigns it to the matching field, one for each @BindView declaration. A lookup fails, naming the
 * field in its message, when an id is missing or the view has another type. As a result, a layout
 * change that drops or retypes one of these views surfaces at bind time rather than at first use.
 */
package com.zaltatro.cx.child.purse;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.purse.widget.MultiLineRadioGroup;
import com.zaltatro.cx.common.widget.TitleBar;

public class ApplyCashFragment_ViewBinding implements Unbinder {

    private ApplyCashFragment target;

    public ApplyCashFragment_ViewBinding(ApplyCashFragment target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mCoinNameTv = Utils.findRequiredViewAsType(source, R.id.coin_name_tv, "field 'mCoinNameTv'", TextView.class);
        target.mCoinBalanceTv = Utils.findRequiredViewAsType(source, R.id.coin_balance_tv, "field 'mCoinBalanceTv'", TextView.class);
        target.mAccountDesTv = Utils.findRequiredViewAsType(source, R.id.account_des_tv, "field 'mAccountDesTv'", TextView.class);
        target.mAccountNameTv = Utils.findRequiredViewAsType(source, R.id.account_name_tv, "field 'mAccountNameTv'", TextView.class);
        target.mAccountChangeTv = Utils.findRequiredViewAsType(source, R.id.account_change_tv, "field 'mAccountChangeTv'", TextView.class);
        target.mAccountBindRl = Utils.findRequiredViewAsType(source, R.id.account_bind_rl, "field 'mAccountBindRl'", RelativeLayout.class);
        target.mAccountUnbindRl = Utils.findRequiredViewAsType(source, R.id.account_unbind_rl, "field 'mAccountUnbindRl'", RelativeLayout.class);
        target.mAccountInfoFl = Utils.findRequiredViewAsType(source, R.id.account_info_fl, "field 'mAccountInfoFl'", FrameLayout.class);
        target.mCashNumDesTv = Utils.findRequiredViewAsType(source, R.id.cash_num_des_tv, "field 'mCashNumDesTv'", TextView.class);
        target.mMultilineRadioGroup = Utils.findRequiredViewAsType(source, R.id.multilineRadioGroup, "field 'mMultilineRadioGroup'", MultiLineRadioGroup.class);
        target.mApplyTv = Utils.findRequiredViewAsType(source, R.id.apply_tv, "field 'mApplyTv'", TextView.class);
        target.mApplyCashDesTv = Utils.findRequiredViewAsType(source, R.id.apply_cash_des_tv, "field 'mApplyCashDesTv'", TextView.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    }

    /**
     * Does nothing, so target and every bound field keep their references after unbinding.
     */
    @Override
    public void unbind() {

    }
}
