/*
 * Topic grid built on GridBaseView. It names the topic item layout, strips the item root's padding
 * before creating its holder, and fills the description, name and rounded image from a Topic.
 */
package com.zaltatro.cx.child.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.main.model.Topic;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class GridTopicView extends GridBaseView<Topic, GridTopicView.ViewHolder> {

    public GridTopicView(Context context) {
        super(context);
    }

    public GridTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_item_topic;
    }

    @Override
    protected ViewHolder newViewHolder(View itemView) {
        // Removes any padding on the inflated item root before the holder is bound.
        itemView.setPadding(0, 0, 0, 0);
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindAlbum(ViewHolder holder, Topic item) {
        holder.mTopicDescription.setText(item.desc);
        holder.mTopicName.setText(item.name);
        // The rounded image loads through ImageLoader, with the topic drawable as the default.
        ImageLoader.loadRadiusImage(getContext(), holder.mTopicImage, item.img_url, R.drawable.kid_pic_topic_default);
    }

    class ViewHolder extends GridBaseView.ItemHolder {
        @BindView(R.id.topic_image)
        RadiusImageView mTopicImage;
        @BindView(R.id.topic_name)
        TextView mTopicName;
        @BindView(R.id.topic_description)
        TextView mTopicDescription;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
