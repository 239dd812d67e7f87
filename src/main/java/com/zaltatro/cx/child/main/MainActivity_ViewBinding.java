/*
 * Fills MainActivity's view fields from a source view and clears them again. The constructor looks
 * up every id at once and stores each view straight into the target's fields, so the activity can
 * use them right after binding. unbind() later drops the target and nulls those same fields, and
 * it may run only once per instance.
 */
package com.zaltatro.cx.child.main;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.main.widget.NavigationItemView;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. unbind() sets this to null, and that is how a second unbind call is
   * detected.
   */
  private MainActivity target;

  /**
   * Every lookup here is required. ButterKnife's Utils throws IllegalStateException when an id is
   * missing from source or the view has the wrong type, and it names the field through the
   * description string. A layout change that drops or retypes one of these ids therefore fails at
   * bind time instead of leaving a null field.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationHeaderView = Utils.findRequiredViewAsType(source, R.id.navigation_header_view, "field 'mNavigationHeaderView'", ConstraintLayout.class);
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", RadiusImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mArrowView = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'mArrowView'", TextView.class);
    target.mUserId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'mUserId'", TextView.class);
    target.mItemWealth = Utils.findRequiredViewAsType(source, R.id.item_wealth, "field 'mItemWealth'", NavigationItemView.class);
    target.mItemRecord = Utils.findRequiredViewAsType(source, R.id.item_record, "field 'mItemRecord'", NavigationItemView.class);
    target.mItemBuy = Utils.findRequiredViewAsType(source, R.id.item_buy, "field 'mItemBuy'", NavigationItemView.class);
    target.mItemProduction = Utils.findRequiredViewAsType(source, R.id.item_production, "field 'mItemProduction'", NavigationItemView.class);
    target.mItemLike = Utils.findRequiredViewAsType(source, R.id.item_like, "field 'mItemLike'", TextView.class);
    target.mItemDownload = Utils.findRequiredViewAsType(source, R.id.item_download, "field 'mItemDownload'", TextView.class);
    target.mItemPlayHistory = Utils.findRequiredViewAsType(source, R.id.item_play_history, "field 'mItemPlayHistory'", TextView.class);
    target.mItemApply = Utils.findRequiredViewAsType(source, R.id.item_apply, "field 'mItemApply'", NavigationItemView.class);
    target.mItemSettings = Utils.findRequiredViewAsType(source, R.id.item_settings, "field 'mItemSettings'", TextView.class);
    target.mItemFeedback = Utils.findRequiredViewAsType(source, R.id.item_feedback, "field 'mItemFeedback'", TextView.class);
    target.mItemFollow = Utils.findRequiredViewAsType(source, R.id.item_follow, "field 'mItemFollow'", NavigationItemView.class);
    target.mItemSubscribe = Utils.findRequiredViewAsType(source, R.id.item_subscribe, "field 'mItemSubscribe'", NavigationItemView.class);
    // These three are stored as plain View with no type check, so any view class under those ids
    // is accepted.
    target.mBadgeView = Utils.findRequiredView(source, R.id.badge_view, "field 'mBadgeView'");
    target.mDownloadBadgeView = Utils.findRequiredView(source, R.id.download_badge_view, "field 'mDownloadBadgeView'");
    target.mMessageIv = Utils.findRequiredView(source, R.id.item_message_center, "field 'mMessageIv'");
    // Each of the three count views has its own id, separate from its matching entry above, so
    // both the entry and its count must be present in the layout.
    target.mItemLikeCount = Utils.findRequiredViewAsType(source, R.id.item_like_count, "field 'mItemLikeCount'", TextView.class);
    target.mItemDownloadCount = Utils.findRequiredViewAsType(source, R.id.item_download_count, "field 'mItemDownloadCount'", TextView.class);
    target.mItemPlayHistoryCount = Utils.findRequiredViewAsType(source, R.id.item_play_history_count, "field 'mItemPlayHistoryCount'", TextView.class);
  }

  /**
   * Must be called at most once. Afterwards the activity's fields are null, so code that touches
   * these views gets a NullPointerException.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a second call hit the exception above.
    this.target = null;

    // Nulls the same 24 fields set in the constructor. A field added there needs a matching line
    // here, or the activity keeps a reference to that view.
    target.mDrawerLayout = null;
    target.mNavigationHeaderView = null;
    target.mUserAvatar = null;
    target.mUserName = null;
    target.mArrowView = null;
    target.mUserId = null;
    target.mItemWealth = null;
    target.mItemRecord = null;
    target.mItemBuy = null;
    target.mItemProduction = null;
    target.mItemLike = null;
    target.mItemDownload = null;
    target.mItemPlayHistory = null;
    target.mItemApply = null;
    target.mItemSettings = null;
    target.mItemFeedback = null;
    target.mItemFollow = null;
    target.mItemSubscribe = null;
    target.mBadgeView = null;
    target.mDownloadBadgeView = null;
    target.mMessageIv = null;
    target.mItemLikeCount = null;
    target.mItemDownloadCount = null;
    target.mItemPlayHistoryCount = null;
  }
}
