/*
 * Connects each view field of AlbumDetailActivity to the view with the matching id under the given
 * root, and clears those fields again on unbind. The constructor must run before any of the
 * activity's code touches its views. From then until unbind, target holds the activity, and unbind
 * may be called only once.
 */
package com.zaltatro.cx.child.main.album;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.common.widget.RadiusImageView;
import com.zaltatro.cx.common.widget.TitleBar;

/**
 * Implements ButterKnife's Unbinder, so the activity can release its view references through the
 * single unbind call.
 */
public class AlbumDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind treats null as the mark that the
   * bindings are already cleared.
   */
  private AlbumDetailActivity target;

  public AlbumDetailActivity_ViewBinding(AlbumDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field, taken from the quoted
    // description, when the id is absent from the layout; the AsType form also checks the view's
    // class.
    target.mAlbumImage = Utils.findRequiredViewAsType(source, R.id.album_image, "field 'mAlbumImage'", ImageView.class);
    target.mAlbumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'mAlbumTitle'", TextView.class);
    target.mAuthorAvatar = Utils
        .findRequiredViewAsType(source, R.id.author_avatar, "field 'mAuthorAvatar'", RadiusImageView.class);
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAuthorName'", TextView.class);
    target.mAuthorDescription = Utils
        .findRequiredViewAsType(source, R.id.author_description, "field 'mAuthorDescription'", TextView.class);
    target.mBuy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'mBuy'", TextView.class);
    // These four fields are plain View, so the untyped lookup is enough and no class check is
    // made.
    target.mBuyLayout = Utils.findRequiredView(source, R.id.buy_layout, "field 'mBuyLayout'");
    target.mPlayAllLayout = Utils.findRequiredView(source, R.id.play_all_layout, "field 'mPlayAllLayout'");
    target.mUserInfoLayout = Utils.findRequiredView(source, R.id.user_info_layout, "field 'mUserInfoLayout'");
    target.mTitleBarBackground = Utils.findRequiredView(source, R.id.title_bar_background, "field 'mTitleBarBackground'");
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mSomeIv = Utils.findRequiredViewAsType(source, R.id.some_iv, "field 'mSomeIv'", ImageView.class);
    target.mShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'mShare'", TextView.class);
    target.mSubscribe = Utils.findRequiredViewAsType(source, R.id.subscribe, "field 'mSubscribe'", TextView.class);
    target.mTitleBarLayout = Utils
        .findRequiredViewAsType(source, R.id.title_bar_layout, "field 'mTitleBarLayout'", RelativeLayout.class);
    target.mToolbarLayout = Utils
        .findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    target.mPlayerBottomBar = Utils.findRequiredViewAsType(source, R.id.player_bottom_bar, "field 'mPlayerBottomBar'",
        PlayerBottomBar.class);
    target.mDownloadAll = Utils.findRequiredViewAsType(source, R.id.download_all, "field 'mDownloadAll'", TextView.class);
    target.mDiscountPrice = Utils
        .findRequiredViewAsType(source, R.id.discount_price, "field 'mDiscountPrice'", TextView.class);
    target.mOriginalPrice = Utils
        .findRequiredViewAsType(source, R.id.original_price, "field 'mOriginalPrice'", TextView.class);
    target.mDiscountIcon = Utils.findRequiredViewAsType(source, R.id.discount_icon, "field 'mDiscountIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    AlbumDetailActivity target = this.target;
    if (target == null) {
      // A second unbind throws instead of silently doing nothing.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields are cleared, so after the first call this binding
    // can no longer reach the activity.
    this.target = null;

    // Nulling every field lets the views be collected while the activity object lives on; activity
    // code that touches them afterwards finds null.
    target.mAlbumImage = null;
    target.mAlbumTitle = null;
    target.mAuthorAvatar = null;
    target.mAuthorName = null;
    target.mAuthorDescription = null;
    target.mBuy = null;
    target.mBuyLayout = null;
    target.mPlayAllLayout = null;
    target.mUserInfoLayout = null;
    target.mTitleBarBackground = null;
    target.mTitleBar = null;
    target.mTabLayout = null;
    target.mSomeIv = null;
    target.mShare = null;
    target.mSubscribe = null;
    target.mTitleBarLayout = null;
    target.mToolbarLayout = null;
    target.mAppBar = null;
    target.mViewPager = null;
    target.mStateView = null;
    target.mPlayerBottomBar = null;
    target.mDownloadAll = null;
    target.mDiscountPrice = null;
    target.mOriginalPrice = null;
    target.mDiscountIcon = null;
  }
}
