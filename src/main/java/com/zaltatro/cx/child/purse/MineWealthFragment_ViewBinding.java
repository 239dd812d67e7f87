/*
 * Binds the ten view fields of MineWealthFragment by id from the root view, and unbind nulls them
 * again. The divider is fetched with the untyped findRequiredView because its field is a plain
 * View. All the other fields use findRequiredViewAsType with their declared class.
 */
package com.zaltatro.cx.child.purse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.TitleBar;

public class MineWealthFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and reset to null by unbind, which uses that null to detect a
     * repeated call.
     */
    private MineWealthFragment target;

    public MineWealthFragment_ViewBinding(MineWealthFragment target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mBeanLogoIv = Utils.findRequiredViewAsType(source, R.id.bean_logo_iv, "field 'mBeanLogoIv'", ImageView.class);
        target.mBeanNameTv = Utils.findRequiredViewAsType(source, R.id.bean_name_tv, "field 'mBeanNameTv'", TextView.class);
        target.mBeanValueTv = Utils.findRequiredViewAsType(source, R.id.bean_value_tv, "field 'mBeanValueTv'", TextView.class);
        target.mRechargeTv = Utils.findRequiredViewAsType(source, R.id.recharge_tv, "field 'mRechargeTv'", TextView.class);
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
        target.mCornLogoIv = Utils.findRequiredViewAsType(source, R.id.corn_logo_iv, "field 'mCornLogoIv'", ImageView.class);
        target.mCornNameTv = Utils.findRequiredViewAsType(source, R.id.corn_name_tv, "field 'mCornNameTv'", TextView.class);
        target.mCornValueTv = Utils.findRequiredViewAsType(source, R.id.corn_value_tv, "field 'mCornValueTv'", TextView.class);
        target.mGetCashTv = Utils.findRequiredViewAsType(source, R.id.get_cash_tv, "field 'mGetCashTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clears the view fields on the fragment, then the fragment reference.
        MineWealthFragment target = this.target;
        // A second unbind fails loudly with IllegalStateException, because the first call has
        // already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared; the local copy still reaches the
        // fragment for the resets below.
        this.target = null;

        target.mTitleBar = null;
        target.mBeanLogoIv = null;
        target.mBeanNameTv = null;
        target.mBeanValueTv = null;
        target.mRechargeTv = null;
        target.mDivider = null;
        target.mCornLogoIv = null;
        target.mCornNameTv = null;
        target.mCornValueTv = null;
        target.mGetCashTv = null;
    }
}
