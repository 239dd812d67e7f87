/*
 * Binds ChooseBirthdayFragment's view fields by looking up each id in the inflated root and
 * casting it to the field's type. unbind nulls them again and drops the fragment reference, and it
 * may be called only once per binding.
 */
package com.zaltatro.cx.child.personal.profile.kid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.picker.GregorianLunarCalendarView;

public class ChooseBirthdayFragment_ViewBinding implements Unbinder {
  private ChooseBirthdayFragment target;

  /**
   * findRequiredViewAsType fails with an exception that names the field if the id is missing from
   * the layout or has the wrong view type.
   */
  public ChooseBirthdayFragment_ViewBinding(ChooseBirthdayFragment target, View source) {
    this.target = target;

    target.mSkip = Utils.findRequiredViewAsType(source, R.id.skip, "field 'mSkip'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", TextView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", GregorianLunarCalendarView.class);
  }

  @Override
  public void unbind() {
    ChooseBirthdayFragment target = this.target;
    // After the first unbind the target is null, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSkip = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mBack = null;
    target.mSave = null;
    target.mCalendarView = null;
  }
}
