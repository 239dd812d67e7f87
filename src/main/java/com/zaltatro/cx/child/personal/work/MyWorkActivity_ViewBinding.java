/*
 * Binds MyWorkActivity's five views: the constructor looks each id up in source and stores it in
 * the matching field, and unbind clears target and then every field. ButterKnife's
 * findRequiredViewAsType throws when an id is missing or has another type, naming the field in its
 * message.
 */
package com.zaltatro.cx.child.personal.work;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.common.widget.TitleBar;

public class MyWorkActivity_ViewBinding implements Unbinder {
    private MyWorkActivity target;

    public MyWorkActivity_ViewBinding(MyWorkActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
        target.mPlayerBottomBar = Utils.findRequiredViewAsType(source, R.id.player_bottom_bar, "field 'mPlayerBottomBar'", PlayerBottomBar.class);
    }

    @Override
    public void unbind() {
        MyWorkActivity target = this.target;
        // target serves as the bound flag: it is cleared before the fields, so a repeated unbind
        // throws here instead of touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mStateView = null;
        target.mPlayerBottomBar = null;
    }
}
