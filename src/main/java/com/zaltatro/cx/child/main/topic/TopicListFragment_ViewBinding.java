/*
 * Fills a TopicListFragment's title bar, recycler view and player bottom bar fields with views
 * found under a given root view, and sets them back to null on unbind. The constructor binds every
 * field at once. Calling unbind a second time throws, because the first call already dropped the
 * target.
 */
package com.zaltatro.cx.child.main.topic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.widget.SmartRecyclerView;
import com.zaltatro.cx.common.widget.TitleBar;

public class TopicListFragment_ViewBinding implements Unbinder {
    private TopicListFragment target;

    public TopicListFragment_ViewBinding(TopicListFragment target, View source) {
        this.target = target;
        // Each view must exist under source with this id and type; the quoted field name labels
        // the failure when it does not.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mSmartRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_recycler_view, "field 'mSmartRecyclerView'", SmartRecyclerView.class);
        target.mPlayerBottomBar = Utils.findRequiredViewAsType(source, R.id.player_bottom_bar, "field 'mPlayerBottomBar'", PlayerBottomBar.class);
    }

    @Override
    public void unbind() {
        TopicListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any later unbind reach the exception above.
        this.target = null;
        // After unbind the fragment no longer holds these views.
        target.mTitleBar = null;
        target.mSmartRecyclerView = null;
        target.mPlayerBottomBar = null;
    }
}
