/*
 * Attaches each of StoryBuyDialog's sixteen view fields to the view with the matching id in
 * source, and clears them all on unbind. The four divider fields are looked up as plain Views with
 * findRequiredView; every other field is checked against its declared widget type with
 * findRequiredViewAsType. unbind nulls its own target before the fields, so a repeated call throws
 * IllegalStateException rather than clearing twice.
 */
package com.zaltatro.cx.child.main.story;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class StoryBuyDialog_ViewBinding implements Unbinder {
  private StoryBuyDialog target;

  /**
   * source must contain every listed id; a missing one makes the lookup throw with the quoted
   * field name in its message, so the layout and these fields have to change together.
   */
  public StoryBuyDialog_ViewBinding(StoryBuyDialog target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
    // Dividers need no cast, so they are fetched with findRequiredView and stay typed as View.
    target.mDividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'mDividerView'");
    target.mImageIv = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'mImageIv'", RadiusImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mDesTv = Utils.findRequiredViewAsType(source, R.id.des_tv, "field 'mDesTv'", TextView.class);
    target.mAlbumDetailTv = Utils.findRequiredViewAsType(source, R.id.album_detail_tv, "field 'mAlbumDetailTv'", TextView.class);
    target.mDividerView2 = Utils.findRequiredView(source, R.id.divider_view2, "field 'mDividerView2'");
    target.mBalanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'mBalanceTv'", TextView.class);
    target.mBalanceRl = Utils.findRequiredViewAsType(source, R.id.balance_rl, "field 'mBalanceRl'", RelativeLayout.class);
    target.mDividerView3 = Utils.findRequiredView(source, R.id.divider_view3, "field 'mDividerView3'");
    // The checkbox, subscribe text and subscribe row are required too, so the layout must keep
    // them even though the sheet hides that row.
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
    target.mSubscribeTv = Utils.findRequiredViewAsType(source, R.id.subscribe_tv, "field 'mSubscribeTv'", TextView.class);
    target.mSubscribeRl = Utils.findRequiredViewAsType(source, R.id.subscribe_rl, "field 'mSubscribeRl'", RelativeLayout.class);
    target.mDividerView4 = Utils.findRequiredView(source, R.id.divider_view4, "field 'mDividerView4'");
    target.mBuy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'mBuy'", TextView.class);
  }

  @Override
  public void unbind() {
    StoryBuyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All sixteen fields are set to null after target is cleared, so the dialog no longer holds
    // any of its bound views.
    target.mTitleTv = null;
    target.mCancelTv = null;
    target.mDividerView = null;
    target.mImageIv = null;
    target.mNameTv = null;
    target.mDesTv = null;
    target.mAlbumDetailTv = null;
    target.mDividerView2 = null;
    target.mBalanceTv = null;
    target.mBalanceRl = null;
    target.mDividerView3 = null;
    target.mCheckbox = null;
    target.mSubscribeTv = null;
    target.mSubscribeRl = null;
    target.mDividerView4 = null;
    target.mBuy = null;
  }
}
