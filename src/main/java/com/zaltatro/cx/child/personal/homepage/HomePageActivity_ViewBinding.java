/*
 * Binds HomePageActivity's annotated view fields to views found in a source view tree, and clears
 * them again on unbind. The constructor looks each view up by its resource id, casting where the
 * field needs a specific type. unbind undoes that work, and a second unbind does nothing.
 */
package com.zaltatro.cx.child.personal.homepage;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.personal.widget.TagView;
import com.zaltatro.cx.common.widget.RadiusImageView;
import com.zaltatro.cx.common.widget.TitleBar;

/**
 * Refers to the activity only between construction and the first unbind.
 */
public class HomePageActivity_ViewBinding implements Unbinder {
    private HomePageActivity target;

    /**
     * All lookups run here at once, so every field is set before the constructor returns and the
     * activity can use its views right after binding.
     */
    public HomePageActivity_ViewBinding(HomePageActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a wrong view type fails at bind time with the
        // quoted field description, instead of leaving the field null.
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // These two fields are declared as plain View, so no cast is needed.
        target.mTitleBarLayout = Utils.findRequiredView(source, R.id.title_bar_layout, "field 'mTitleBarLayout'");
        target.mTitleBarBackground = Utils.findRequiredView(source, R.id.title_bar_background, "field 'mTitleBarBackground'");
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", RadiusImageView.class);
        target.mOfficialIcon = Utils.findRequiredViewAsType(source, R.id.official_icon, "field 'mOfficialIcon'", ImageView.class);
        target.mDescriptionTitle = Utils.findRequiredViewAsType(source, R.id.description_title, "field 'mDescriptionTitle'", TextView.class);
        target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", TextView.class);
        target.mExpand = Utils.findRequiredViewAsType(source, R.id.expand, "field 'mExpand'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'mTagLayout'", TagView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        target.mPlayerBottomBar = Utils.findRequiredViewAsType(source, R.id.player_bottom_bar, "field 'mPlayerBottomBar'", PlayerBottomBar.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
        target.mFansCount = Utils.findRequiredViewAsType(source, R.id.fans_count, "field 'mFansCount'", TextView.class);
        target.mFollow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mFollow'", TextView.class);
        target.mEditInfo = Utils.findRequiredViewAsType(source, R.id.edit_info, "field 'mEditInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field first makes unbind safe to repeat: a
        // later call sees null and returns at once.
        HomePageActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        // Every field set in the constructor is reset here, so the activity holds no view
        // references after unbind.
        target.mToolbarLayout = null;
        target.mAppBar = null;
        target.mViewPager = null;
        target.mTitleBar = null;
        target.mTitleBarLayout = null;
        target.mTitleBarBackground = null;
        target.mAvatar = null;
        target.mOfficialIcon = null;
        target.mDescriptionTitle = null;
        target.mUsername = null;
        target.mExpand = null;
        target.mTabLayout = null;
        target.mTagLayout = null;
        target.mDescription = null;
        target.mPlayerBottomBar = null;
        target.mStateView = null;
        target.mFansCount = null;
        target.mFollow = null;
        target.mEditInfo = null;
    }
}
