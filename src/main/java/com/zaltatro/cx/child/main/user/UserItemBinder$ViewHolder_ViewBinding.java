/*
 * Finds the avatar, name, description and operation views of a user row by layout id and writes
 * them into the holder's public fields. unbind sets those fields back to null together with the
 * stored holder.
 */
package com.zaltatro.cx.child.main.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class UserItemBinder$ViewHolder_ViewBinding implements Unbinder {
    private UserItemBinder.ViewHolder target;

    /**
     * A missing id, or a view of the wrong type, throws at lookup with the field name in the
     * message. Every one of the four views must therefore exist in the row layout.
     */
    public UserItemBinder$ViewHolder_ViewBinding(UserItemBinder.ViewHolder target, View source) {
        this.target = target;
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", RadiusImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mUserDescription = Utils.findRequiredViewAsType(source, R.id.user_description, "field 'mUserDescription'", TextView.class);
        target.mUserOperation = Utils.findRequiredViewAsType(source, R.id.user_operation, "field 'mUserOperation'", ImageView.class);
    }

    @Override
    public void unbind() {
        UserItemBinder.ViewHolder target = this.target;
        // target is nulled by the first unbind, so unbinding the same holder twice throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mAvatar = null;
        target.mUserName = null;
        target.mUserDescription = null;
        target.mUserOperation = null;
    }
}
