/*
 * Binds the four widget fields of a DynamicStoryHeaderBinder.ViewHolder (banner, block container,
 * bottom title and "more" link) to the views with matching ids under a root view, and clears them
 * on unbind. Every lookup happens in the constructor and fails there if the layout lacks an id or
 * holds a view of another class.
 */
package com.zaltatro.cx.child.main.hot;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.youth.banner.Banner;

public class DynamicStoryHeaderBinder$ViewHolder_ViewBinding implements Unbinder {
  private DynamicStoryHeaderBinder.ViewHolder target;

  /**
   * The fields are assigned before the ViewHolder's constructor continues, so the ViewHolder can
   * configure the banner and attach listeners right away.
   */
  public DynamicStoryHeaderBinder$ViewHolder_ViewBinding(DynamicStoryHeaderBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBannerView'", Banner.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    target.mBottomBlockTitle = Utils.findRequiredViewAsType(source, R.id.bottom_block_title, "field 'mBottomBlockTitle'", TextView.class);
    target.mBottomBlockMore = Utils.findRequiredViewAsType(source, R.id.bottom_block_more, "field 'mBottomBlockMore'", TextView.class);
  }

  @Override
  public void unbind() {
    DynamicStoryHeaderBinder.ViewHolder target = this.target;
    // The null target marks a binding that was already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerView = null;
    target.mContainer = null;
    target.mBottomBlockTitle = null;
    target.mBottomBlockMore = null;
  }
}
