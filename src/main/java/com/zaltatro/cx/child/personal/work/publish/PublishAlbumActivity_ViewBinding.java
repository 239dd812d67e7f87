/*
 * Looks up the ten views of the album publish screen by id in the source view and assigns them to
 * PublishAlbumActivity's fields, and nulls them again in unbind. The constructor must run before
 * the activity touches any of these fields, which ButterKnife.bind in onCreate ensures. After
 * unbind the fields are null, and a second unbind throws.
 */
package com.zaltatro.cx.child.personal.work.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.personal.work.widget.CoverView;
import com.zaltatro.cx.child.personal.work.widget.TypeItemView;
import com.zaltatro.cx.common.widget.TitleBar;

public class PublishAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as released.
   */
  private PublishAlbumActivity target;

  public PublishAlbumActivity_ViewBinding(PublishAlbumActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another class. The
    // quoted field name is used only in that error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'mCoverView'", CoverView.class);
    target.mAlbumNameEditText = Utils.findRequiredViewAsType(source, R.id.album_name_edit_text, "field 'mAlbumNameEditText'", EditText.class);
    target.mAlbumDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.album_description_edit_text, "field 'mAlbumDescriptionEditText'", EditText.class);
    target.mAlbumBasicInfoLayout = Utils.findRequiredViewAsType(source, R.id.album_basic_info_layout, "field 'mAlbumBasicInfoLayout'", LinearLayout.class);
    target.mTypeItemLabel = Utils.findRequiredViewAsType(source, R.id.type_item_label, "field 'mTypeItemLabel'", TypeItemView.class);
    target.mWarning = Utils.findRequiredViewAsType(source, R.id.warning, "field 'mWarning'", TextView.class);
    // mPublish and mModify are both bound here; onCreate then shows exactly one of them depending
    // on the mode.
    target.mPublish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'mPublish'", TextView.class);
    target.mModify = Utils.findRequiredViewAsType(source, R.id.modify, "field 'mModify'", TextView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
  }

  @Override
  public void unbind() {
    PublishAlbumActivity target = this.target;
    // Fails on a second call, because the next line clears target the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mCoverView = null;
    target.mAlbumNameEditText = null;
    target.mAlbumDescriptionEditText = null;
    target.mAlbumBasicInfoLayout = null;
    target.mTypeItemLabel = null;
    target.mWarning = null;
    target.mPublish = null;
    target.mModify = null;
    target.mStateView = null;
  }
}
