/*
 * Connects PublishStoryActivity's view fields to the views in a layout and later releases them.
 * The constructor looks up each id in source with findRequiredViewAsType, which casts the view
 * and, in the usual ButterKnife contract, throws if the view is missing, using the field
 * description in the message. unbind clears the stored target first, so a second call fails, then
 * sets every bound field back to null.
 */
package com.zaltatro.cx.child.personal.work.publish;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.personal.work.widget.CoverView;
import com.zaltatro.cx.child.personal.work.widget.TypeItemView;
import com.zaltatro.cx.common.widget.TitleBar;

public class PublishStoryActivity_ViewBinding implements Unbinder {
    private PublishStoryActivity target;

    public PublishStoryActivity_ViewBinding(PublishStoryActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'mCoverView'", CoverView.class);
        target.mStoryNameEditText = Utils.findRequiredViewAsType(source, R.id.story_name_edit_text, "field 'mStoryNameEditText'", EditText.class);
        target.mStoryDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.story_description_edit_text, "field 'mStoryDescriptionEditText'", EditText.class);
        target.mAgreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'mAgreement'", TextView.class);
        target.mWarning = Utils.findRequiredViewAsType(source, R.id.warning, "field 'mWarning'", TextView.class);
        target.mSaveDraft = Utils.findRequiredViewAsType(source, R.id.save_draft, "field 'mSaveDraft'", TextView.class);
        target.mPublish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'mPublish'", TextView.class);
        target.mRepublish = Utils.findRequiredViewAsType(source, R.id.republish, "field 'mRepublish'", TextView.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
        target.mTypeItemAlbum = Utils.findRequiredViewAsType(source, R.id.type_item_album, "field 'mTypeItemAlbum'", TypeItemView.class);
        target.mTypeItemAge = Utils.findRequiredViewAsType(source, R.id.type_item_age, "field 'mTypeItemAge'", TypeItemView.class);
        target.mTypeItemLabel = Utils.findRequiredViewAsType(source, R.id.type_item_label, "field 'mTypeItemLabel'", TypeItemView.class);
        target.mBottomActionLayout = Utils.findRequiredViewAsType(source, R.id.bottom_action_layout, "field 'mBottomActionLayout'",
                ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        PublishStoryActivity target = this.target;
        // A second unbind hits this check, because the target was already cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so this binding no longer refers to
        // the activity.
        this.target = null;

        target.mTitleBar = null;
        target.mCoverView = null;
        target.mStoryNameEditText = null;
        target.mStoryDescriptionEditText = null;
        target.mAgreement = null;
        target.mWarning = null;
        target.mSaveDraft = null;
        target.mPublish = null;
        target.mRepublish = null;
        target.mStateView = null;
        target.mTypeItemAlbum = null;
        target.mTypeItemAge = null;
        target.mTypeItemLabel = null;
        target.mBottomActionLayout = null;
    }
}
