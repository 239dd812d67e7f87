/*
 * Binds PlayerShareDialog's five view fields (cover image, content text, two share buttons and
 * close icon) by id from the given source view. Utils.findRequiredViewAsType throws if an id is
 * absent or has the wrong type; the quoted field string is used only in that error.
 */
package com.zaltatro.cx.child.common.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class PlayerShareDialog_ViewBinding implements Unbinder {
    private PlayerShareDialog target;

    public PlayerShareDialog_ViewBinding(PlayerShareDialog target, View source) {
        this.target = target;
        target.mPlayerShareIv = Utils.findRequiredViewAsType(source, R.id.player_share_iv, "field 'mPlayerShareIv'", RadiusImageView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
        target.mWechatTv = Utils.findRequiredViewAsType(source, R.id.wechat_tv, "field 'mWechatTv'", TextView.class);
        target.mPyqTv = Utils.findRequiredViewAsType(source, R.id.pyq_tv, "field 'mPyqTv'", TextView.class);
        target.mCloseIV = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIV'", ImageView.class);
    }

    /**
     * Does nothing, so the target's view fields stay assigned after unbinding.
     */
    @Override
    public void unbind() {
    }
}
