/*
 * Renders one search-history entry as its content text with a delete icon. A row click and a
 * delete click each turn the holder's adapter position into an index within the adapter items from
 * offset to the end, then pass that index and its model to the matching listener. Both handlers
 * are attached once per holder in its constructor and read the listener fields at click time.
 */
package com.zaltatro.cx.child.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.search.model.SearchModel;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class SearchHistoryItemBinder extends ItemViewBinder<SearchModel, SearchHistoryItemBinder.ViewHolder> {
    /**
     * Number of adapter items before the first history entry; indices given to listeners are the
     * adapter position minus this value.
     */
    private int offset;
    private OnItemClickListener itemClickListener;
    private OnDeleteClickListener deleteClickListener;

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.search_item_history, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, SearchModel item) {
        // Only content is shown; a null content shows as empty text.
        holder.mContent.setText(item.content);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDeleteClickListener(OnDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    ////////////////////////Innerclass////////////////////////
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content_tv)
        TextView mContent;
        @BindView(R.id.delete_btn)
        ImageView mDeleteBtn;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Copying the subList into a new list gives the listener a snapshot rather
                        // than a view backed by the adapter's items. With offset 2 and 7 items,
                        // models holds adapter items 2 to 6. subList throws if offset exceeds the
                        // item count.
                        List<SearchModel> models = new ArrayList(getAdapter().getItems().subList(offset, getAdapter().getItemCount()));
                        // pos is relative to offset: with offset 2 and getAdapterPosition()
                        // returning 5, pos is 3 and models.get(3) is adapter item 5. If
                        // getAdapterPosition() is below offset, pos is negative and get throws.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            // NO_POSITION means the holder's item has been removed or is not yet
                            // laid out, so no valid index exists to report.
                            return;
                        }
                        int pos = getAdapterPosition() - offset;
                        SearchModel model = models.get(pos);
                        // The listener gets the whole history slice, the index within it, and the
                        // model at that index.
                        itemClickListener.onItemClick(models, pos, model);
                    }
                }
            });

            mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteClickListener != null) {
                        List<SearchModel> models = new ArrayList(getAdapter().getItems().subList(offset, getAdapter().getItemCount()));
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // pos is relative to offset, so a listener that removes the row from the
                        // adapter's list must add offset back to pos.
                        int pos = getAdapterPosition() - offset;
                        SearchModel model = models.get(pos);
                        deleteClickListener.onDeleteClick(pos, model);
                    }
                }
            });
        }
    }

    /**
     * list is a copy of the adapter items from offset onward, and pos indexes into it.
     */
    public interface OnItemClickListener {
        void onItemClick(List<SearchModel> list, int pos, SearchModel model);
    }

    /**
     * pos counts from the first history entry, not from the first adapter item.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(int pos, SearchModel model);
    }
}
