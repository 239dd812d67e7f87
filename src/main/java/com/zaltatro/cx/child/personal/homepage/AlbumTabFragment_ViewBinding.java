/*
 * Fills AlbumTabFragment's four view fields by looking up their ids in the inflated view, and sets
 * them back to null on unbind.
 */
package com.zaltatro.cx.child.personal.homepage;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AlbumTabFragment_ViewBinding implements Unbinder {
    private AlbumTabFragment target;

    public AlbumTabFragment_ViewBinding(AlbumTabFragment target, View source) {
        this.target = target;

        // Each typed lookup throws if the id is absent from the layout or the view has a different
        // type.
        target.mStoryView = Utils.findRequiredViewAsType(source, R.id.story_view, "field 'mStoryView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
        // The container field is a plain View, so the untyped lookup is used; it still throws if
        // the id is missing.
        target.mStateViewContainer = Utils.findRequiredView(source, R.id.state_view_container, "field 'mStateViewContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumTabFragment target = this.target;
        // Unbinding twice throws, because target is cleared on the first call. Clearing it before
        // the fields leaves the binder holding no reference to the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStoryView = null;
        target.mRefreshLayout = null;
        target.mStateView = null;
        target.mStateViewContainer = null;
    }
}
