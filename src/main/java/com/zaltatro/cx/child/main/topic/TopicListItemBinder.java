/*
 * Shows Topic items as rows of a multitype RecyclerView list. onCreateViewHolder inflates a row
 * and wraps it in a ViewHolder, whose fields are bound on construction, and onBindViewHolder fills
 * in the description, name and image from the topic. A row click reads the topic at the holder's
 * current adapter position from the adapter's item list. It then passes the list, the position and
 * the topic to the listener given to setListener, if one is set.
 */
package com.zaltatro.cx.child.main.topic;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.listener.ItemInsertListener;
import com.zaltatro.cx.child.main.model.Topic;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.widget.RadiusImageView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 话题列表
 */
public class TopicListItemBinder extends ItemViewBinder<Topic, TopicListItemBinder.ViewHolder> {

    /**
     * Stays null until setListener is called, and row clicks are ignored while it is null.
     */
    private ItemInsertListener<Topic> listener;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return createViewHolder(inflater, container);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Topic topic) {
        bindTopic(holder, topic);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself; the
        // container is passed only for layout params.
        View root = inflater.inflate(R.layout.main_item_topic, container, false);
        return new ViewHolder(root);
    }

    /**
     * Runs again each time a recycled row is rebound, so every view is set each time and none
     * keeps a value from an earlier topic.
     */
    protected void bindTopic(ViewHolder holder, Topic topic) {
        holder.mTopicDescription.setText(topic.desc);

        holder.mTopicName.setText(topic.name);

        // 加载图片
        ImageLoader.loadImage(holder.itemView.getContext(), holder.mTopicImage, topic.img_url, R.drawable.kid_pic_topic_default);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.topic_image)
        RadiusImageView mTopicImage;
        @BindView(R.id.topic_name)
        TextView mTopicName;
        @BindView(R.id.topic_description)
        TextView mTopicDescription;

        public ViewHolder(View itemView) {
            super(itemView);

            // The fields must be bound before the holder is used, because bindTopic writes to them
            // directly.
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The topic is looked up when the click happens rather than captured at
                        // bind time, so it matches the row's position after items are inserted or
                        // removed.
                        List items = TopicListItemBinder.this.getAdapter().getItems();
                        Topic topic = (Topic) items.get(ViewHolder.this.getAdapterPosition());
                        listener.onItemInserted(items, ViewHolder.this.getAdapterPosition(), topic);
                    }
                }
            });
        }
    }

    public void setListener(ItemInsertListener<Topic> listener) {
        this.listener = listener;
    }
}
