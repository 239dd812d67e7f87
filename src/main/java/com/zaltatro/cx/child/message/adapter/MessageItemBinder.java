package com.zaltatro.cx.child.message.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.message.util.MessageTimeFormatter;
import com.zaltatro.cx.child.message.util.MessageTypeHelper;
import com.zaltatro.cx.child.message.model.MessageListModel;
import com.zaltatro.cx.common.widget.RadiusImageView;

import me.drakeet.multitype.ItemViewBinder;
import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Fills one message_center_item row per message group. Icon and title come from the model's
 * group_type, unlike the other binders, which take a type in their constructor.
 */
public class MessageItemBinder extends ItemViewBinder<MessageListModel, MessageItemBinder.ViewHolder> {

    /**
     * Both callbacks get the MessageListModel at the holder's index when the gesture happens.
     */
    public interface MessageItemListener {
        void onItemClick(MessageListModel model);

        void onItemLongClick(MessageListModel model);
    }

    private MessageItemListener listener;

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(R.layout.message_center_item, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, MessageListModel messageListModel) {
        viewHolder.mImage.setImageResource(MessageTypeHelper.getIconRes(messageListModel.group_type));
        viewHolder.mTitle.setText(MessageTypeHelper.getTitle(messageListModel.group_type));
        // group_type above 3 shows the message_update string instead of the summary. For example,
        // 4 shows message_update and 3 shows summary.
        if (messageListModel.group_type > 3L) {
            viewHolder.mContent.setText(R.string.message_update);
        } else {
            viewHolder.mContent.setText(messageListModel.summary);
        }
        viewHolder.mTime.setText(MessageTimeFormatter.formatListTime(messageListModel.timestamp));
        // count is applied on every bind, because the badge belongs to the holder and is reused
        // across rows.
        MessageTypeHelper.updateBadge(messageListModel.count, viewHolder.badge);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        RadiusImageView mImage;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.content)
        TextView mContent;
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.badge_view)
        View mBadgeView;

        /**
         * Created once in the constructor and kept for every row this holder shows. Per-row
         * changes go only through MessageTypeHelper.updateBadge.
         */
        Badge badge;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // unread counter pinned to the top end of the badge anchor
            badge = new QBadgeView(itemView.getContext()).bindTarget(mBadgeView);
            badge.setBadgeGravity(Gravity.END | Gravity.TOP);
            badge.setBadgeTextSize(9.0F, true);
            badge.setBadgePadding(5.0F, true);
            badge.setExactMode(false);
            // The colours are resolved once from the item's context when the holder is built, not
            // on each bind.
            badge.setBadgeBackgroundColor(itemView.getContext().getResources().getColor(R.color.badge_bg));
            badge.setBadgeTextColor(itemView.getContext().getResources().getColor(R.color.common_white));
            badge.setShowShadow(false);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set or cleared after
                    // holders are created.
                    if (listener != null) {
                        MessageListModel messageListModel = (MessageListModel) MessageItemBinder.this.getAdapter().getItems().get(ViewHolder.this.getAdapterPosition());
                        listener.onItemClick(messageListModel);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        MessageListModel messageListModel = (MessageListModel) MessageItemBinder.this.getAdapter().getItems().get(ViewHolder.this.getAdapterPosition());
                        listener.onItemLongClick(messageListModel);
                    }
                    // Returning true consumes the long press, even with no listener, so no click
                    // follows it.
                    return true;
                }
            });
        }
    }

    /**
     * Passing null stops both click and long-click callbacks. Long presses are still consumed.
     */
    public void setListener(MessageItemListener listener) {
        this.listener = listener;
    }

}
