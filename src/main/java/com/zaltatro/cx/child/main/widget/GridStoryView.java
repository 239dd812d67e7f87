/*
 * Song grid built on GridBaseView. It names the song item layout, creates a holder per inflated
 * item and fills the cover, name and description from a Song. A flag on this view decides whether
 * new items show their description.
 */
package com.zaltatro.cx.child.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.CoverView;

public class GridStoryView extends GridBaseView<Song, GridStoryView.ViewHolder> {
    public GridStoryView(Context context) {
        super(context);
    }

    public GridStoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridStoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_item_hot_dynamic_story;
    }

    @Override
    protected ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindAlbum(ViewHolder holder, Song item) {
        // Unlike the album grid, the label receives the song's is_try value as its second
        // argument, and the cover comes from thumb_img_url.
        holder.mSongImage.setShowBigPayLabel(true).setLabel(item.price, item.is_try).loadCover(item.thumb_img_url, R.drawable.kid_pic_story_big_default);
        holder.mSongName.setText(item.song_name);
        holder.mSongDescription.setText(item.desc);
    }

    class ViewHolder extends GridBaseView.ItemHolder {
        @BindView(R.id.song_image)
        CoverView mSongImage;
        @BindView(R.id.song_name)
        TextView mSongName;
        @BindView(R.id.song_description)
        TextView mSongDescription;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Reads the outer view's flag when the holder is built.
            mSongDescription.setVisibility(descriptionVisible ? VISIBLE : GONE);
        }
    }

    // Applied to each item when its holder is created.
    private boolean descriptionVisible = true;

    public void setDescriptionVisibility(boolean isVisible) {
        descriptionVisible = isVisible;
    }
}
