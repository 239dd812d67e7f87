/*
 * Fills MainFragment's seven @BindView fields from the inflated view when ButterKnife.bind runs in
 * onCreateView, and nulls them again on unbind.
 */
package com.zaltatro.cx.child.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.common.widget.RadiusImageView;
import com.zaltatro.cx.common.widget.TitleBar;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Each lookup throws IllegalStateException naming the field if its id is absent from source or
   * the view has the wrong type.
   */
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mPlayerBottomBar = Utils.findRequiredViewAsType(source, R.id.player_bottom_bar, "field 'mPlayerBottomBar'", PlayerBottomBar.class);
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", RadiusImageView.class);
    target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'mSearchIv'", ImageView.class);
    // mBadgeView is taken as a plain View, with no type check.
    target.mBadgeView = Utils.findRequiredView(source, R.id.badge_view, "field 'mBadgeView'");
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same fields set in the constructor; keep both lists in step.
    target.mTitleBar = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mPlayerBottomBar = null;
    target.mUserAvatar = null;
    target.mSearchIv = null;
    target.mBadgeView = null;
  }
}
