/*
 * Fills and clears the delete-button field of the history header holder. unbind nulls the field
 * and may run only once; a second call throws IllegalStateException.
 */
package com.zaltatro.cx.child.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class SearchHistoryHeaderBinder$ViewHolder_ViewBinding implements Unbinder {
    private SearchHistoryHeaderBinder.ViewHolder target;

    public SearchHistoryHeaderBinder$ViewHolder_ViewBinding(SearchHistoryHeaderBinder.ViewHolder target, View source) {
        this.target = target;

        // Throws if the source has no R.id.delete_btn view or if that view is not a TextView.
        target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'mDeleteBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchHistoryHeaderBinder.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDeleteBtn = null;
    }
}
