/*
 * Connects the four TextView fields of CommonMessageDialog to views found by id under a given
 * root, failing at once if any view is absent or not a TextView. unbind sets those fields back to
 * null, and a second unbind throws because the target reference is dropped on the first call.
 */
package com.zaltatro.cx.child.common.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class CommonMessageDialog_ViewBinding implements Unbinder {
  private CommonMessageDialog target;

  public CommonMessageDialog_ViewBinding(CommonMessageDialog target, View source) {
    this.target = target;

    // The text passed with each id names the field in the error raised when the view is missing or
    // of the wrong type.
    target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mDialogTitle'", TextView.class);
    target.mDialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'mDialogContent'", TextView.class);
    target.mDialogCancel = Utils.findRequiredViewAsType(source, R.id.dialog_cancel, "field 'mDialogCancel'", TextView.class);
    target.mDialogOk = Utils.findRequiredViewAsType(source, R.id.dialog_ok, "field 'mDialogOk'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonMessageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogTitle = null;
    target.mDialogContent = null;
    target.mDialogCancel = null;
    target.mDialogOk = null;
  }
}
