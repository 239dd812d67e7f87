/*
 * Renders the header row of an album detail list: the album cover, title and story count, the
 * publisher's avatar, name, description and badge, and a purchase button. onCreateViewHolder
 * inflates the header layout into a ViewHolder whose fields ButterKnife fills. onBindViewHolder
 * hands that holder and the Album item to bindAlbum, which loads the images, sets the texts and
 * wires clicks to navigation, the buy dialog and analytics events. The purchase button's state
 * depends on the album's price and is_buy values.
 */
package com.zaltatro.cx.child.main.album;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.common.util.NumberFormatUtils;
import com.zaltatro.cx.common.widget.RadiusImageView;

import me.drakeet.multitype.ItemViewBinder;

public class AlbumDetailHeaderItemBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The item must be an Album and the holder one made by createViewHolder, or the casts
        // throw ClassCastException.
        bindAlbum((ViewHolder) holder, (Album) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, while leaving the attaching itself to the RecyclerView.
        return new ViewHolder(inflater.inflate(R.layout.album_detail_item_header, parent, false));
    }

    protected void bindAlbum(final ViewHolder holder, final Album album) {
        com.zaltatro.cx.common.imageloader.ImageLoader.load(
                holder.itemView.getContext(), holder.mAlbumImage, album.img_url, R.drawable.kid_pic_story_large_default);

        com.zaltatro.cx.common.imageloader.ImageLoader.load(
                holder.itemView.getContext(), holder.mAuthorAvatar, album.pub_img_url, R.drawable.kid_pic_default_user);

        holder.mAlbumTitle.setText(album.album_name);
        holder.mAuthorName.setText(album.pub_nickname);
        holder.mAuthorDescription.setText(album.pub_veri_title);
        // For example, song_cnt 12 gives the text 共12个故事.
        holder.mStoryCount.setText("共" + album.song_cnt + "个故事");
        // The listener captures this album, so each rebind replaces it and a recycled row opens
        // the publisher of the album it currently shows.
        holder.mAuthorAvatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                com.zaltatro.cx.child.common.util.NavigationUtil.openHomePage(holder.itemView.getContext(), album.pub_account_id);
                com.zaltatro.cx.child.common.toast.Analytics.logEvent(view.getContext(), R.string.V100_albumdetailspage_homepage);
            }
        });

        // pub_type 1 picks the plain badge; every other value, including 0, picks the blue one.
        if (album.pub_type == 1) {
            holder.mOfficialIcon.setImageResource(R.drawable.kid_common_tag_blogger_small);
        } else {
            holder.mOfficialIcon.setImageResource(R.drawable.kid_common_tag_blogger_small_blue);
        }

        // Free albums (price 0 or less) hide the button entirely. Paid albums show either the
        // price or a disabled purchased label.
        if (album.price > 0) {
            holder.mBuy.setVisibility(View.VISIBLE);
            if (album.is_buy == 0) {
                // The price is cast to float before formatting and is followed by the K币 unit.
                holder.mBuy.setText(NumberFormatUtils.formatFloat((float) album.price) + "K币");
                holder.mBuy.setEnabled(true);
                holder.mBuy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance().isLoggedIn()) {
                            // The row's context must be a FragmentActivity for this cast to
                            // succeed, since the dialog is shown through its support fragment
                            // manager.
                            AlbumBuyDialog.newInstance(album).show(((FragmentActivity) holder.itemView.getContext()).getSupportFragmentManager()
                            );
                        } else {
                            com.zaltatro.cx.child.common.util.NavigationUtil.openLogin(holder.itemView.getContext());
                        }

                        // The pay event is logged on every tap, whether the dialog or the login
                        // screen was opened.
                        com.zaltatro.cx.child.common.toast.Analytics.logEvent(holder.itemView.getContext(), R.string.V100_albumdetailspage_pay);
                    }
                });
            } else {
                holder.mBuy.setText("已购买");
                holder.mBuy.setEnabled(false);
            }
        } else {
            holder.mBuy.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.album_image)
        ImageView mAlbumImage;
        @BindView(R.id.album_title)
        TextView mAlbumTitle;
        @BindView(R.id.author_avatar)
        RadiusImageView mAuthorAvatar;
        @BindView(R.id.author_name)
        TextView mAuthorName;
        @BindView(R.id.official_icon)
        ImageView mOfficialIcon;
        @BindView(R.id.author_description)
        TextView mAuthorDescription;
        @BindView(R.id.buy)
        TextView mBuy;
        @BindView(R.id.story_count)
        TextView mStoryCount;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
