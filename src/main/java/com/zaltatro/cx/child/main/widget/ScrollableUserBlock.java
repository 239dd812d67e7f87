/*
 * Shows recommended users as pager cards built by the inner PagerAdapter, which owns its own copy
 * of the user list. updateUsers replaces that list and notifies the adapter. A follow tap goes to
 * the OnFocusClickListener together with the adapter, so the receiver can redraw the cards after
 * changing is_attention. A card tap goes to the item listener with the list and position. The
 * click handlers read the listener fields when clicked, so a listener set after the cards are
 * built still applies.
 */
package com.zaltatro.cx.child.main.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.listener.ItemInsertListener;
import com.zaltatro.cx.child.main.model.RecommendUserInfo;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.widget.RadiusImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot-tab block of recommended users, one card per page of a pager, each with a follow button.
 * It hides itself when its category flag is 0 or there are no users.
 */
public class ScrollableUserBlock extends BaseBlock {
    private TextView mTitle;
    private TextView mMore;
    private ViewPager mUserPager;
    /**
     * Created with the field, so the constructor can attach it before any data arrives. It starts
     * empty, leaving the pager with no pages.
     */
    private PagerAdapter adapter = new PagerAdapter();

    private ItemInsertListener<RecommendUserInfo> itemClickListener;
    private OnFocusClickListener focusClickListener;

    public ScrollableUserBlock(Context context) {
        super(context);
        inflate(getContext(), R.layout.main_widget_scrollable_user_block, this);
        mTitle = findViewById(R.id.title);
        mMore = findViewById(R.id.more);
        mUserPager = findViewById(R.id.user_pager);
        mUserPager.setAdapter(adapter);
    }

    public void updateUsers(int category, String title, List<RecommendUserInfo> users) {
        // On the hidden path the adapter keeps its previous users; only visibility changes.
        if (category == 0 || users == null || users.isEmpty()) {
            mTitle.setVisibility(GONE);
            mMore.setVisibility(GONE);
            mUserPager.setVisibility(GONE);
        } else {
            mTitle.setVisibility(VISIBLE);
            mMore.setVisibility(VISIBLE);
            mUserPager.setVisibility(VISIBLE);
            mTitle.setText(title);
            // The users are copied into the adapter's own list, so later changes to the caller's
            // list do not reach the pager.
            adapter.users.clear();
            adapter.users.addAll(users);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * ItemInsertListener serves as the card-tap callback.
     */
    public void setItemClickListener(ItemInsertListener<RecommendUserInfo> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Set directly on the "more" view, unlike the other two listeners, which are kept in fields.
     */
    public void setMoreClickListener(View.OnClickListener listener) {
        mMore.setOnClickListener(listener);
    }

    public void setOnFocusClickListener(OnFocusClickListener focusClickListener) {
        this.focusClickListener = focusClickListener;
    }

    /**
     * After a follow changes a user's is_attention, notifyDataSetChanged redraws every card.
     */
    public class PagerAdapter extends android.support.v4.view.PagerAdapter {
        /**
         * Final and changed only in place by updateUsers.
         */
        private final List<RecommendUserInfo> users = new ArrayList<>();

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each card view is its own page object.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager destroy and rebuild every page on
            // notifyDataSetChanged, so each card is rebound from the current data.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // user and position are captured for this card's click handlers. Pages are rebuilt on
            // every change, so position stays in step with the list.
            final RecommendUserInfo user = users.get(position);
            View card = LayoutInflater.from(container.getContext()).inflate(R.layout.main_item_hot_scrollable_user, container, false);
            ImageLoader.loadAvatar(container.getContext(), (RadiusImageView) card.findViewById(R.id.avatar), user.img_url, R.drawable.kid_pic_default_user);
            ((TextView) card.findViewById(R.id.user_name)).setText(user.nickname);
            ((TextView) card.findViewById(R.id.user_description)).setText(user.veri_title);
            TextView follow = card.findViewById(R.id.user_follow);
            // Shows "followed" only when is_attention is exactly 1, as in the follow logic of the
            // hot tab.
            follow.setText(user.is_attention == 1 ? R.string.hot_user_followed : R.string.hot_user_follow);
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before a listener is set does nothing.
                    if (focusClickListener != null) {
                        focusClickListener.onFocusClick(PagerAdapter.this, user);
                    }
                }
            });
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Passes the adapter's live list, not a copy.
                        itemClickListener.onItemInserted(users, position, user);
                    }
                }
            });
            // The card must be added to the container here and returned; isViewFromObject then
            // matches it.
            container.addView(card);
            return card;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same card view that instantiateItem returned.
            container.removeView((View) object);
        }
    }

    public interface OnFocusClickListener {
        /**
         * The adapter is passed so the receiver can call notifyDataSetChanged after it changes the
         * user.
         */
        void onFocusClick(ScrollableUserBlock.PagerAdapter adapter, RecommendUserInfo userInfo);
    }
}
