/*
 * Fills MyFollowActivity's three view fields by looking up their ids in the given root view, and
 * sets them back to null on unbind.
 */
package com.zaltatro.cx.child.personal.follow;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.widget.SmartRecyclerView;
import com.zaltatro.cx.common.widget.TitleBar;

public class MyFollowActivity_ViewBinding implements Unbinder {
    private MyFollowActivity target;

    public MyFollowActivity_ViewBinding(MyFollowActivity target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view has a different type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mSmartRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_recycler_view, "field 'mSmartRecyclerView'", SmartRecyclerView.class);
        target.mPlayerBottomBar = Utils.findRequiredViewAsType(source, R.id.player_bottom_bar, "field 'mPlayerBottomBar'", PlayerBottomBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFollowActivity target = this.target;
        // A second unbind throws, because the first one has already cleared target. target is
        // nulled before the view fields, so the binder keeps no reference to the activity
        // afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mSmartRecyclerView = null;
        target.mPlayerBottomBar = null;
    }
}
