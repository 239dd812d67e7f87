/*
 * A ButterKnife binder for DownloadActivity. The constructor finds the title bar, pager and tab
 * strip in the source view and stores them in the activity's fields, and unbind clears those
 * fields.
 */
package com.zaltatro.cx.child.download;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.TitleBar;

public class DownloadActivity_ViewBinding implements Unbinder {
    private DownloadActivity target;

    public DownloadActivity_ViewBinding(DownloadActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    }

    @Override
    public void unbind() {
        DownloadActivity target = this.target;
        // Clearing target before the fields makes a second unbind call fail with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mViewPager = null;
        target.mTabLayout = null;
    }
}
