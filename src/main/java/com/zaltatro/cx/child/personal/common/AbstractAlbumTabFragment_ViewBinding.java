/*
 * ButterKnife binding for AbstractAlbumTabFragment: the constructor finds the required
 * smart_recycler_view and assigns it to the fragment's field, and unbind clears it.
 */
package com.zaltatro.cx.child.personal.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.SmartRecyclerView;

public class AbstractAlbumTabFragment_ViewBinding implements Unbinder {
    private AbstractAlbumTabFragment target;

    public AbstractAlbumTabFragment_ViewBinding(AbstractAlbumTabFragment target, View source) {
        this.target = target;
        target.mSmartRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_recycler_view, "field 'mSmartRecyclerView'", SmartRecyclerView.class);
    }

    @Override
    public void unbind() {
        AbstractAlbumTabFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmartRecyclerView = null;
    }
}
