/*
 * Renders a common recommendation row in a MultiType list: the cover, message, a name line, the
 * account name, the time, the type icon and a play button. onCreateViewHolder inflates the layout
 * and ViewHolder binds the views and a click handler. onBindViewHolder reads msg_type twice: once
 * to choose album_name or song_name and once to show or hide the play button. The constructor's
 * messageType chooses the icon for all rows, and setListener supplies the callback that receives a
 * tapped row's model.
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

public class CommonRecMessageBinder extends ItemViewBinder<MessageModel, CommonRecMessageBinder.ViewHolder> {

    /**
     * Fixed per binder and used only for the icon, while the per-item msg_type drives the name and
     * play-button choices.
     */
    private long messageType;
    private OnMessageClickListener listener;

    public CommonRecMessageBinder(long messageType) {
        this.messageType = messageType;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated with attachToRoot false so RecyclerView can attach the row itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.message_common_recommend_item, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, MessageModel messageModel) {
        // The medium story drawable is the placeholder for the cover image.
        ImageLoader.loadImage(viewHolder.itemView.getContext(), viewHolder.mImage, messageModel.img_url, R.drawable.kid_pic_story_medium_default);
        viewHolder.mContent.setText(messageModel.message);
        // type 3 shows the album name and hides the play button
        if (messageModel.msg_type == 3) {
            // For example, msg_type 3 shows album_name, while msg_type 1 or 5 shows song_name.
            viewHolder.mName.setText(messageModel.album_name);
        } else {
            viewHolder.mName.setText(messageModel.song_name);
        }
        viewHolder.mAuthorName.setText(messageModel.account_name);
        viewHolder.mTime.setText(MessageTimeFormatter.formatMessageTime(messageModel.created_at));
        // Both branches set visibility, because a recycled holder that last showed a type 3 row
        // would otherwise keep the play button hidden.
        if (messageModel.msg_type == 3) {
            viewHolder.mPlay.setVisibility(View.GONE);
        } else {
            viewHolder.mPlay.setVisibility(View.VISIBLE);
        }
        // Uses the binder's messageType, so the icon does not change with the item's msg_type.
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
        @BindView(R.id.play)
        ImageView mPlay;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.author_name)
        TextView mAuthorName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore clicks while the holder has no position
                    if (listener != null && ViewHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The clicked row's model is fetched from the adapter's list by current
                        // position and cast to MessageModel, the item type this binder is declared
                        // for.
                        MessageModel messageModel = (MessageModel) CommonRecMessageBinder.this.getAdapter().getItems().get(ViewHolder.this.getAdapterPosition());
                        listener.onMessageClick(messageModel);
                    }
                }
            });
        }
    }

    /**
     * Takes effect for all existing holders, since the click handler reads this field on every
     * tap.
     */
    public void setListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

}
