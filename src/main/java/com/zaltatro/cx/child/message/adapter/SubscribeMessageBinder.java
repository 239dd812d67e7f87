/*
 * Renders a subscription message row in a MultiType list, showing the account avatar, the account
 * name, the message text, the time and the type icon. onCreateViewHolder inflates the subscribe
 * layout, and ViewHolder binds its views and sets up a click handler. onBindViewHolder fills the
 * row from a MessageModel. The long passed to the constructor picks one icon for every row, and
 * setListener supplies the callback that gets a tapped row's model.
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

public class SubscribeMessageBinder extends ItemViewBinder<MessageModel, SubscribeMessageBinder.ViewHolder> {

    /**
     * Set once per binder and used only to choose the icon resource.
     */
    private long messageType;
    /**
     * Null until setListener runs, and taps are ignored while it stays null.
     */
    private OnMessageClickListener listener;

    public SubscribeMessageBinder(long messageType) {
        this.messageType = messageType;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false since RecyclerView attaches the row view itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.message_subscribe_item, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, MessageModel messageModel) {
        // The default user drawable is the avatar placeholder for img_url.
        ImageLoader.loadImage(viewHolder.itemView.getContext(), viewHolder.mImage, messageModel.img_url, R.drawable.kid_pic_default_user);
        viewHolder.mContent.setText(messageModel.message);
        // Each bind overwrites every text view so a recycled holder shows none of its previous
        // row.
        viewHolder.mName.setText(messageModel.account_name);
        viewHolder.mTime.setText(MessageTimeFormatter.formatMessageTime(messageModel.created_at));
        // The icon depends on this binder's messageType, not on the item's own msg_type.
        viewHolder.mMsgImage.setImageResource(MessageTypeHelper.getIconRes(messageType));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.msg_image)
        RadiusImageView mMsgImage;
        @BindView(R.id.image)
        RadiusImageView mImage;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.content)
        TextView mContent;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reads the model at the holder's current adapter position from the
                        // adapter's item list and passes it to the listener.
                        MessageModel messageModel = (MessageModel) SubscribeMessageBinder.this.getAdapter().getItems().get(ViewHolder.this.getAdapterPosition());
                        listener.onMessageClick(messageModel);
                    }
                }
            });
        }
    }

    /**
     * Any later call replaces the listener for all holders, since the click handler reads the
     * field on each tap.
     */
    public void setListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

}
