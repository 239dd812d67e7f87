/*
 * Looks up each @BindView view of RechargeActivity by id in the given root view and assigns it to
 * the matching field. unbind later clears those fields and clears its own reference.
 */
package com.zaltatro.cx.child.purse;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.purse.widget.MultiLineRadioGroup;
import com.zaltatro.cx.common.widget.TitleBar;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private RechargeActivity target;

  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing from the layout
    // or the view is not of the requested class, so a layout change surfaces at bind time.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRechargeBeanNameTv = Utils.findRequiredViewAsType(source, R.id.recharge_bean_name_tv, "field 'mRechargeBeanNameTv'", ImageView.class);
    target.mRechargeBeanBalanceTv = Utils.findRequiredViewAsType(source, R.id.recharge_bean_balance_tv, "field 'mRechargeBeanBalanceTv'", TextView.class);
    target.mRechargeHeaderCl = Utils.findRequiredViewAsType(source, R.id.recharge_header_cl, "field 'mRechargeHeaderCl'", ConstraintLayout.class);
    target.mMultiLineRadioGroup = Utils.findRequiredViewAsType(source, R.id.multilineRadioGroup, "field 'mMultiLineRadioGroup'", MultiLineRadioGroup.class);
    target.mRechargeTv = Utils.findRequiredViewAsType(source, R.id.recharge_tv, "field 'mRechargeTv'", TextView.class);
    target.mAlipaySelectIv = Utils.findRequiredViewAsType(source, R.id.alipay_select_iv, "field 'mAlipaySelectIv'", ImageView.class);
    target.mAlipayRl = Utils.findRequiredViewAsType(source, R.id.alipay_rl, "field 'mAlipayRl'", RelativeLayout.class);
    target.mWechatSelectIv = Utils.findRequiredViewAsType(source, R.id.wechat_select_iv, "field 'mWechatSelectIv'", ImageView.class);
    target.mWechatRl = Utils.findRequiredViewAsType(source, R.id.wechat_rl, "field 'mWechatRl'", RelativeLayout.class);
    target.mRechargeDesTv = Utils.findRequiredViewAsType(source, R.id.recharge_des_tv, "field 'mRechargeDesTv'", TextView.class);
    target.mRechargeRootCl = Utils.findRequiredViewAsType(source, R.id.recharge_root_cl, "field 'mRechargeRootCl'", ConstraintLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind call throws IllegalStateException instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binder no longer holds on to
    // the activity.
    this.target = null;

    target.mTitleBar = null;
    target.mRechargeBeanNameTv = null;
    target.mRechargeBeanBalanceTv = null;
    target.mRechargeHeaderCl = null;
    target.mMultiLineRadioGroup = null;
    target.mRechargeTv = null;
    target.mAlipaySelectIv = null;
    target.mAlipayRl = null;
    target.mWechatSelectIv = null;
    target.mWechatRl = null;
    target.mRechargeDesTv = null;
    target.mRechargeRootCl = null;
    target.mStateView = null;
  }
}
