/*
 * Binds ChooseGenderFragment's view fields by looking up each id in the root view and casting it
 * to the declared type. unbind clears them along with the fragment reference, and a second unbind
 * throws.
 */
package com.zaltatro.cx.child.personal.profile.kid;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class ChooseGenderFragment_ViewBinding implements Unbinder {
  private ChooseGenderFragment target;

  /**
   * Each lookup fails with an exception that names the field if the layout lacks the id or the
   * view has a different type.
   */
  public ChooseGenderFragment_ViewBinding(ChooseGenderFragment target, View source) {
    this.target = target;

    target.mSkip = Utils.findRequiredViewAsType(source, R.id.skip, "field 'mSkip'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    target.mGenderMale = Utils.findRequiredViewAsType(source, R.id.gender_male, "field 'mGenderMale'", CheckedTextView.class);
    target.mGenderFemale = Utils.findRequiredViewAsType(source, R.id.gender_female, "field 'mGenderFemale'", CheckedTextView.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseGenderFragment target = this.target;
    // Nulling target first makes a repeated unbind fail fast instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSkip = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mGenderMale = null;
    target.mGenderFemale = null;
    target.mNext = null;
  }
}
