/*
 * Connects MessageDialog's four TextView fields to views found by id under the given root and
 * throws at once if one is missing or not a TextView. unbind clears the fields again; because the
 * stored target is set to null on the first call, any later call throws IllegalStateException.
 */
package com.zaltatro.cx.child.common.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class MessageDialog_ViewBinding implements Unbinder {
  private MessageDialog target;

  public MessageDialog_ViewBinding(MessageDialog target, View source) {
    this.target = target;

    // Each quoted field name appears in the error message when that view is missing or of the
    // wrong type.
    target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mDialogTitle'", TextView.class);
    target.mDialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'mDialogContent'", TextView.class);
    target.mDialogCancel = Utils.findRequiredViewAsType(source, R.id.dialog_cancel, "field 'mDialogCancel'", TextView.class);
    target.mDialogOk = Utils.findRequiredViewAsType(source, R.id.dialog_ok, "field 'mDialogOk'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogTitle = null;
    target.mDialogContent = null;
    target.mDialogCancel = null;
    target.mDialogOk = null;
  }
}
