/*
 * Uses ButterKnife to attach and detach the fragment's recycler view. The constructor looks up
 * R.id.smart_recycler_view in the given view and fails if it is missing. unbind clears the field
 * and allows only one call.
 */
package com.zaltatro.cx.child.record.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.SmartRecyclerView;

public class AbstractAccompanySelectFragment_ViewBinding implements Unbinder {
    private AbstractAccompanySelectFragment target;

    public AbstractAccompanySelectFragment_ViewBinding(AbstractAccompanySelectFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with that id or its type is not SmartRecyclerView.
        target.mSmartRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_recycler_view, "field 'mSmartRecyclerView'", SmartRecyclerView.class);
    }

    @Override
    public void unbind() {
        AbstractAccompanySelectFragment target = this.target;
        // Clearing target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmartRecyclerView = null;
    }
}
