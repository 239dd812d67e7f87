/*
 * Connects ProfileModifyNameActivity's three view fields to views found by id, and on unbind sets
 * them back to null.
 */
package com.zaltatro.cx.child.personal.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.TitleBar;

public class ProfileModifyNameActivity_ViewBinding implements Unbinder {
    private ProfileModifyNameActivity target;

    /**
     * Each view must exist under source with the stated type, or ButterKnife throws with the
     * quoted field name in the message.
     */
    public ProfileModifyNameActivity_ViewBinding(ProfileModifyNameActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'mNameEditText'", EditText.class);
        target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", TextView.class);
    }

    @Override
    public void unbind() {
        ProfileModifyNameActivity target = this.target;
        // A second unbind throws, because target is cleared before the fields are set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mNameEditText = null;
        target.mSave = null;
    }
}
