/*
 * Renders a HotSearchResponse as tags in a TagFlowLayout, one tag view per SearchModel in
 * item.search_list. Entries with highlight 1 get a highlight background and text colour, and
 * tapping a tag passes its displayed text to the OnTagClickListener set via setListener.
 * onCreateViewHolder saves the inflater that the tag adapter's getView later uses, so a holder
 * must be created before any binding.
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
import com.zaltatro.cx.child.search.model.HotSearchResponse;
import com.zaltatro.cx.child.search.model.SearchModel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class HotSearchBinder extends ItemViewBinder<HotSearchResponse, HotSearchBinder.ViewHolder> {
    /**
     * Captured in onCreateViewHolder and reused when each tag view is inflated.
     */
    private LayoutInflater inflater;
    private List<SearchModel> searchList;
    private OnTagClickListener listener;

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        this.inflater = inflater;
        return new ViewHolder(inflater.inflate(R.layout.search_item_hot_search, parent, false));
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final HotSearchResponse item) {
        searchList = item.search_list;
        // A fresh adapter is built on each bind, so the tags always show the bound item's list.
        holder.mTagGroup.setAdapter(new TagAdapter<SearchModel>(item.search_list) {

            @Override
            public View getView(FlowLayout parent, int position, SearchModel model) {
                View itemView = inflater.inflate(R.layout.search_item_tag, holder.mTagGroup, false);
                TextView tagView = (TextView) itemView.findViewById(R.id.tag);
                tagView.setText(model.content);
                // Only the value 1 selects the highlighted style; any other value, such as 0 or 2,
                // gets the plain style.
                if (model.highlight == 1) {
                    tagView.setBackgroundResource(R.drawable.search_tag_highlight_bg_selector);
                    // The highlighted text uses a colour state list, so its colour follows the
                    // view's pressed or selected state; the plain style uses one fixed colour.
                    tagView.setTextColor(holder.itemView.getResources().getColorStateList(R.color.search_tag_higthlight_color));
                } else {
                    tagView.setBackgroundResource(R.drawable.common_white_btn_border_selector);
                    tagView.setTextColor(holder.itemView.getResources().getColor(R.color.common_text_1));
                }
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so a listener set after binding
                        // still receives clicks; with no listener, clicks do nothing.
                        if (listener != null) {
                            listener.onTagClick(((TextView) v).getText().toString());
                        }
                    }
                });

                return itemView;
            }

        });
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    ////////////////////////Innerclass////////////////////////
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tagGroup)
        TagFlowLayout mTagGroup;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills mTagGroup from itemView through the generated view binding.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }
}
