/*
 * Connects ProfileActivity's eight view fields to views found by id under a root view, and on
 * unbind sets them back to null so the activity stops referencing those views.
 */
package com.zaltatro.cx.child.personal.profile;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.personal.profile.widget.ProfileItemView;
import com.zaltatro.cx.common.widget.TitleBar;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    /**
     * Each lookup needs the view to exist under source and to have the stated type. Otherwise
     * ButterKnife throws, and the quoted field name is used in that error message.
     */
    public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mItemKidProfile = Utils.findRequiredViewAsType(source, R.id.item_kid_profile, "field 'mItemKidProfile'", ProfileItemView.class);
        target.mItemAvatar = Utils.findRequiredViewAsType(source, R.id.item_avatar, "field 'mItemAvatar'", ProfileItemView.class);
        target.mItemUsername = Utils.findRequiredViewAsType(source, R.id.item_username, "field 'mItemUsername'", ProfileItemView.class);
        target.mItemBirthday = Utils.findRequiredViewAsType(source, R.id.item_birthday, "field 'mItemBirthday'", ProfileItemView.class);
        target.mItemGender = Utils.findRequiredViewAsType(source, R.id.item_gender, "field 'mItemGender'", ProfileItemView.class);
        target.mProfileView = Utils.findRequiredViewAsType(source, R.id.profile_view, "field 'mProfileView'", LinearLayout.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    }

    @Override
    public void unbind() {
        ProfileActivity target = this.target;
        // unbind may run only once. target is cleared before the fields, so a second call throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mItemKidProfile = null;
        target.mItemAvatar = null;
        target.mItemUsername = null;
        target.mItemBirthday = null;
        target.mItemGender = null;
        target.mProfileView = null;
        target.mStateView = null;
    }
}
