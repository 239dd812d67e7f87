/*
 * Assigns AccompanyFragment's four view fields from the given layout by id and clears them again
 * on unbind. Each lookup fails with an error naming the field if the id is absent or the view has
 * a different type.
 */
package com.zaltatro.cx.child.record.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.TitleBar;

public class AccompanyFragment_ViewBinding implements Unbinder {
  private AccompanyFragment target;

  public AccompanyFragment_ViewBinding(AccompanyFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mOkTv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'mOkTv'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    AccompanyFragment target = this.target;
    // Nulling target right after this check means a second unbind call always fails with this
    // exception instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mViewPager = null;
    target.mOkTv = null;
    target.mTabLayout = null;
  }
}
