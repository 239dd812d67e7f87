/*
 * Connects StoryFragment's nine bound view fields to the views with matching ids in the given
 * layout, and clears them again. The constructor fills every field from the source view, and
 * unbind nulls them all and works only once per instance.
 */
package com.zaltatro.cx.child.main.story;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class StoryFragment_ViewBinding implements Unbinder {
    private StoryFragment target;

    public StoryFragment_ViewBinding(StoryFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent from the layout or the view is not of the field's
        // type, so the layout must contain all nine ids.
        target.mLabelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'mLabelLayout'", LinearLayout.class);
        target.mStoryView = Utils.findRequiredViewAsType(source, R.id.story_view, "field 'mStoryView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mOuterStateView = Utils.findRequiredViewAsType(source, R.id.outer_state_view, "field 'mOuterStateView'", StateView.class);
        target.mInnerStateView = Utils.findRequiredViewAsType(source, R.id.inner_state_view, "field 'mInnerStateView'", StateView.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
        target.mLabelSelectedHint = Utils.findRequiredViewAsType(source, R.id.label_selected_hint, "field 'mLabelSelectedHint'", TextView.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    }

    @Override
    public void unbind() {
        StoryFragment target = this.target;
        // The target is cleared before the fields, so a second call on the same binding throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to its views once they are no longer
        // needed.
        target.mLabelLayout = null;
        target.mStoryView = null;
        target.mRefreshLayout = null;
        target.mOuterStateView = null;
        target.mInnerStateView = null;
        target.mToolbarLayout = null;
        target.mAppBar = null;
        target.mLabelSelectedHint = null;
        target.mCoordinatorLayout = null;
    }
}
