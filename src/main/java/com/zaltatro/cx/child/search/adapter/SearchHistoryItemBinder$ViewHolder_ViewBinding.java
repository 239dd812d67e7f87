/*
 * Fills and clears the content text and delete icon fields of a history row holder. unbind nulls
 * both fields and may run only once; a second call throws IllegalStateException.
 */
package com.zaltatro.cx.child.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class SearchHistoryItemBinder$ViewHolder_ViewBinding implements Unbinder {
    private SearchHistoryItemBinder.ViewHolder target;

    public SearchHistoryItemBinder$ViewHolder_ViewBinding(SearchHistoryItemBinder.ViewHolder target, View source) {
        this.target = target;

        target.mContent = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContent'", TextView.class);
        // Throws if delete_btn is missing or is not an ImageView; the header layout's delete_btn
        // is bound as a TextView instead.
        target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'mDeleteBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        SearchHistoryItemBinder.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
        target.mDeleteBtn = null;
    }
}
