/*
 * Turns message models into topic rows of a multi-type list. onCreateViewHolder inflates a row,
 * and its holder binds the views and sets one click listener for the row's whole life.
 * onBindViewHolder then fills the cover image, text, time and type icon each time the row is
 * reused. The listener field is read at click time, so setListener may run before or after rows
 * exist.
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
import com.zaltatro.cx.child.message.model.MessageModel;
import com.zaltatro.cx.child.message.util.MessageTimeFormatter;
import com.zaltatro.cx.child.message.util.MessageTypeHelper;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.widget.RadiusImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Fills message_topic_item rows for a recommended topic (msg_type 7). A tap hands the model to the
 * listener, which opens the topic.
 */
public class TopicRecMessageBinder extends ItemViewBinder<MessageModel, TopicRecMessageBinder.ViewHolder> {

    /**
     * Fixed at construction and passed to MessageTypeHelper.getIconRes, so every row this binder
     * fills gets the same icon whatever the model holds. Values 1, 2 and 3 map to their own icons
     * and anything else to the system icon.
     */
    private long messageType;
    /**
     * Null until setListener is called, and taps are ignored while it is null.
     */
    private OnMessageClickListener listener;

    public TopicRecMessageBinder(long messageType) {
        this.messageType = messageType;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false because the RecyclerView adds the row itself, and passing the
        // parent still gives the row its layout params.
        return new ViewHolder(layoutInflater.inflate(R.layout.message_topic_item, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, MessageModel messageModel) {
        ImageLoader.loadImage(viewHolder.itemView.getContext(), viewHolder.mImage, messageModel.img_url, R.drawable.kid_pic_banner_default);
        viewHolder.mContent.setText(messageModel.message);
        // created_at is unix seconds. A message from earlier today shows as e.g. 09:30, one from
        // another day this year as 03-12 09:30, and an older one with its year.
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
        RadiusImageView mImage;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Set once per holder, not on every bind, so the model is looked up by position when
            // the tap happens rather than captured from a past bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row has no current item, e.g. it is being removed, so
                    // there is nothing to read.
                    if (listener != null && ViewHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The adapter's list holds items of every registered type, so the element
                        // is cast. This row was bound from a MessageModel.
                        MessageModel messageModel = (MessageModel) TopicRecMessageBinder.this.getAdapter().getItems().get(ViewHolder.this.getAdapterPosition());
                        listener.onMessageClick(messageModel);
                    }
                }
            });
        }
    }

    /**
     * Can be replaced at any time; rows already on screen pick up the new listener on their next
     * tap.
     */
    public void setListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

}
