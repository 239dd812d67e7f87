/*
 * Assigns StoryTabFragment's four view fields from the inflated fragment view and nulls them on
 * unbind. A missing id or a wrong view type fails during binding. The first unbind clears the
 * target reference, so repeated calls return at once.
 */
package com.zaltatro.cx.child.personal.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class StoryTabFragment_ViewBinding implements Unbinder {
    private StoryTabFragment target;

    public StoryTabFragment_ViewBinding(StoryTabFragment target, View source) {
        this.target = target;

        target.mStoryView = Utils.findRequiredViewAsType(source, R.id.story_view, "field 'mStoryView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
        // The container is bound as a plain View; the fragment only toggles its visibility.
        target.mStateViewContainer = Utils.findRequiredView(source, R.id.state_view_container, "field 'mStateViewContainer'");
    }

    @Override
    public void unbind() {
        StoryTabFragment target = this.target;
        if (target == null) {
            return;
        }
        // Cleared before the fields so a repeated unbind finds null and returns early.
        this.target = null;

        target.mStoryView = null;
        target.mRefreshLayout = null;
        target.mStateView = null;
        target.mStateViewContainer = null;
    }
}
