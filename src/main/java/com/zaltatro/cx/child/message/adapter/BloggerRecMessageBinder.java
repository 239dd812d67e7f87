/*
 * Renders a blogger recommendation row in a MultiType list. onCreateViewHolder inflates the
 * layout, ViewHolder binds seven views and a click handler, and onBindViewHolder fills the image,
 * message, account name, account description, time and type icon from a MessageModel. The type
 * icon comes from the long given to the constructor, so it is the same for every row from one
 * binder. Taps go to the listener set through setListener, with the model looked up by adapter
 * position.
 */
package com.zaltatro.cx.child.message.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.message.listener.OnMessageClickListener;
import com.zaltatro.cx.child.message.util.MessageTimeFormatter;
import com.zaltatro.cx.child.message.util.MessageTypeHelper;
import com.zaltatro.cx.child.message.model.MessageModel;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.widget.RadiusImageView;

import me.drakeet.multitype.ItemViewBinder;

public class BloggerRecMessageBinder extends ItemViewBinder<MessageModel, BloggerRecMessageBinder.ViewHolder> {

    /**
     * Chosen once per binder and used only to pick the icon resource, not read from each item.
     */
    private long messageType;
    /**
     * Read at click time through the outer instance, so setting it later still reaches holders
     * created earlier.
     */
    private OnMessageClickListener listener;

    public BloggerRecMessageBinder(long messageType) {
        this.messageType = messageType;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The parent is passed for layout params while attachToRoot stays false, since
        // RecyclerView attaches the view itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.message_blogger_recommend_item, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, MessageModel messageModel) {
        // The medium story drawable is the placeholder used for this row's image.
        ImageLoader.loadImage(viewHolder.itemView.getContext(), viewHolder.mImage, messageModel.img_url, R.drawable.kid_pic_story_medium_default);
        viewHolder.mContent.setText(messageModel.message);
        viewHolder.mName.setText(messageModel.account_name);
        // Every text view is written on each bind because recycled holders would otherwise keep
        // the previous row's text.
        viewHolder.mAuthorDes.setText(messageModel.account_desc);
        viewHolder.mTime.setText(MessageTimeFormatter.formatMessageTime(messageModel.created_at));
        // The icon depends on the binder's messageType, not on messageModel.msg_type.
        viewHolder.mMsgImage.setImageResource(MessageTypeHelper.getIconRes(messageType));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.msg_image)
        RadiusImageView mMsgImage;
        @BindView(R.id.content)
        TextView mContent;
        @BindView(R.id.divider)
        View mDivider;
        @BindView(R.id.image)
        RadiusImageView mImage;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.author_des)
        TextView mAuthorDes;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore clicks while the holder has no position
                    if (listener != null && ViewHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The item at the holder's current position is cast to MessageModel, the
                        // item type this binder is declared for, and handed to the listener.
                        MessageModel messageModel = (MessageModel) BloggerRecMessageBinder.this.getAdapter().getItems().get(ViewHolder.this.getAdapterPosition());
                        listener.onMessageClick(messageModel);
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; passing null turns row taps off.
     */
    public void setListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

}
