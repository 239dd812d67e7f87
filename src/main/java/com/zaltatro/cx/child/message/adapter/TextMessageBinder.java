/*
 * Renders a text-only message row in a MultiType list, showing the content, the time and a type
 * icon. onCreateViewHolder inflates the text layout, and ViewHolder binds the three views and
 * installs a click handler. onBindViewHolder fills them from a MessageModel, replacing the message
 * with a fixed string resource for some msg_type values. Taps pass the row's model to the listener
 * set through setListener.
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
import com.zaltatro.cx.common.widget.RadiusImageView;

import me.drakeet.multitype.ItemViewBinder;

public class TextMessageBinder extends ItemViewBinder<MessageModel, TextMessageBinder.ViewHolder> {

    /**
     * Fixed per binder and used only for the icon, separate from each item's msg_type.
     */
    private long messageType;
    private OnMessageClickListener listener;

    public TextMessageBinder(long messageType) {
        this.messageType = messageType;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The parent supplies layout params while attachToRoot stays false.
        return new ViewHolder(layoutInflater.inflate(R.layout.message_text_item, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, MessageModel messageModel) {
        // msg_type 7 or above shows the message_update string instead of the item's text; msg_type
        // 6 or lower shows messageModel.message.
        if (messageModel.msg_type > 6) {
            viewHolder.mContent.setText(R.string.message_update);
        } else {
            viewHolder.mContent.setText(messageModel.message);
        }
        // Both content branches set the text, so a recycled holder never keeps the previous row's
        // content.
        viewHolder.mTime.setText(MessageTimeFormatter.formatMessageTime(messageModel.created_at));
        // The icon follows the binder's messageType whatever the item's msg_type is.
        viewHolder.mMsgImage.setImageResource(MessageTypeHelper.getIconRes(messageType));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.msg_image)
        RadiusImageView mMsgImage;
        @BindView(R.id.content)
        TextView mContent;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Looks up the tapped row's model by current adapter position in the
                        // adapter's list and hands it to the listener.
                        MessageModel messageModel = (MessageModel) TextMessageBinder.this.getAdapter().getItems().get(ViewHolder.this.getAdapterPosition());
                        listener.onMessageClick(messageModel);
                    }
                }
            });
        }
    }

    /**
     * Replaces the listener for all holders; passing null stops taps from being forwarded.
     */
    public void setListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

}
