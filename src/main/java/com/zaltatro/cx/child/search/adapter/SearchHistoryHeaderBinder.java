/*
 * Renders the search-history header row. Its delete button reports a click through
 * OnClearClickListener.onClearClick. The String item is not used when binding, so the header shows
 * only what its layout defines.
 */
package com.zaltatro.cx.child.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;

import me.drakeet.multitype.ItemViewBinder;

public class SearchHistoryHeaderBinder extends ItemViewBinder<String, SearchHistoryHeaderBinder.ViewHolder> {
    private OnClearClickListener listener;

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.search_item_history_header, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, String item) {

    }

    public void setListener(OnClearClickListener listener) {
        this.listener = listener;
    }

    ////////////////////////Innerclass////////////////////////
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delete_btn)
        TextView mDeleteBtn;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The click handler is attached once per holder, not on each bind. It reads listener
            // at click time, so a listener set later still applies, and a null listener makes the
            // click do nothing.
            mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClearClick();
                    }
                }
            });
        }
    }

    public interface OnClearClickListener {
        void onClearClick();
    }
}
