/*
 * Renders one message row in a MultiType list. onCreateViewHolder inflates the activity item
 * layout, ViewHolder binds its views and installs a click handler, and onBindViewHolder fills
 * those views from a MessageModel. The message type passed to the constructor picks the small icon
 * for every row this binder draws. The listener given to setListener receives the model of a
 * tapped row, which the binder reads back from the adapter's item list by position.
 */
package com.zaltatro.cx.child.message.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class ActivityRecMessageBinder extends ItemViewBinder<MessageModel, ActivityRecMessageBinder.ViewHolder> {

    /**
     * Fixed at construction and given to MessageTypeHelper on every bind, so all rows from one
     * binder show the same icon whatever their own msg_type.
     */
    private long messageType;
    /**
     * Stays null until setListener is called, and taps on rows do nothing while it is null.
     */
    private OnMessageClickListener listener;

    public ActivityRecMessageBinder(long messageType) {
        this.messageType = messageType;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing the parent
        // still lets the layout's params apply.
        return new ViewHolder(layoutInflater.inflate(R.layout.message_activity_item, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, MessageModel messageModel) {
        // Holders are recycled, so every view is set on each bind; the drawable is the placeholder
        // shown while or if img_url does not load.
        ImageLoader.loadImage(viewHolder.itemView.getContext(), viewHolder.mImage, messageModel.img_url, R.drawable.kid_pic_banner_default);
        viewHolder.mContent.setText(messageModel.message);
        viewHolder.mTime.setText(MessageTimeFormatter.formatMessageTime(messageModel.created_at));
        viewHolder.mMsgImage.setImageResource(MessageTypeHelper.getIconRes(messageType));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.msg_image)
        RadiusImageView mMsgImage;
        @BindView(R.id.content)
        TextView mContent;
        @BindView(R.id.image)
        ImageView mImage;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore clicks while the holder has no position
                    if (listener != null && ViewHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // This binder's item type is MessageModel, so the slot at the holder's
                        // current position is cast to that type and passed to the listener.
                        MessageModel messageModel = (MessageModel) ActivityRecMessageBinder.this.getAdapter().getItems().get(ViewHolder.this.getAdapterPosition());
                        listener.onMessageClick(messageModel);
                    }
                }
            });
        }
    }

    /**
     * Can be called after holders exist, because each click reads the field at tap time instead of
     * capturing it.
     */
    public void setListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

}
