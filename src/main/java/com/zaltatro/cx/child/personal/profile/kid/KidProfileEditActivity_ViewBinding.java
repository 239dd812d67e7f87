/*
 * Binds KidProfileEditActivity's title bar, three profile rows and state view by looking up each
 * id in the given root and casting it to the field's type. unbind clears them and the stored
 * activity reference, and it may run only once.
 */
package com.zaltatro.cx.child.personal.profile.kid;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.personal.profile.widget.ProfileItemView;
import com.zaltatro.cx.common.widget.TitleBar;

public class KidProfileEditActivity_ViewBinding implements Unbinder {
  private KidProfileEditActivity target;

  /**
   * Each lookup fails with an exception that names the field when the id is missing or its view
   * has a different type, so layout changes must keep these ids and types.
   */
  public KidProfileEditActivity_ViewBinding(KidProfileEditActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mItemGrade = Utils.findRequiredViewAsType(source, R.id.item_grade, "field 'mItemGrade'", ProfileItemView.class);
    target.mItemBirthday = Utils.findRequiredViewAsType(source, R.id.item_birthday, "field 'mItemBirthday'", ProfileItemView.class);
    target.mItemGender = Utils.findRequiredViewAsType(source, R.id.item_gender, "field 'mItemGender'", ProfileItemView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
  }

  @Override
  public void unbind() {
    KidProfileEditActivity target = this.target;
    // The target is cleared first, so calling unbind a second time throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mItemGrade = null;
    target.mItemBirthday = null;
    target.mItemGender = null;
    target.mStateView = null;
  }
}
