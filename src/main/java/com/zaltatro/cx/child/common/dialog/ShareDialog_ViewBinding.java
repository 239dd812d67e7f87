/*
 * Assigns ShareDialog's WeChat, Moments and cancel text views by id from the given view.
 * Utils.findRequiredViewAsType throws if an id is missing or is not a TextView.
 */
package com.zaltatro.cx.child.common.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class ShareDialog_ViewBinding implements Unbinder {
    private ShareDialog target;

    public ShareDialog_ViewBinding(ShareDialog target, View view) {
        this.target = target;
        target.mWechatTv = Utils.findRequiredViewAsType(view, R.id.wechat_tv, "field 'mWechatTv'", TextView.class);
        target.mPyqTv = Utils.findRequiredViewAsType(view, R.id.pyq_tv, "field 'mPyqTv'", TextView.class);
        target.mCancel = Utils.findRequiredViewAsType(view, R.id.cancel, "field 'mCancel'", TextView.class);
    }

    /**
     * Empty, so the bound fields keep their references after unbind.
     */
    @Override
    public void unbind() {
    }
}
