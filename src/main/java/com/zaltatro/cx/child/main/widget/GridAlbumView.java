/*
 * Album grid built on GridBaseView. It supplies the album item layout, creates a holder for each
 * inflated item and fills that holder from an Album. GridBaseView drives these calls once per
 * album during setDataList.
 */
package com.zaltatro.cx.child.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.widget.CoverView;

import java.util.Locale;

public class GridAlbumView extends GridBaseView<Album, GridAlbumView.ViewHolder> {
    public GridAlbumView(Context context) {
        super(context);
    }

    public GridAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_item_hot_grid_album;
    }

    @Override
    protected ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindAlbum(ViewHolder holder, Album item) {
        // The cover shows the large pay label. It passes the album price and a fixed 0 to
        // setLabel, and gives loadCover the image URL together with the default story drawable.
        holder.mAlbumImage.setShowBigPayLabel(true).setLabel(item.price, 0).loadCover(item.img_url, R.drawable.kid_pic_story_big_default);
        holder.mAlbumName.setText(item.album_name);
        holder.mAlbumDescription.setText(item.album_desc);
        // Formats with the default locale, so song_cnt 12 gives "12个故事".
        holder.mStoryCount.setText(String.format(Locale.getDefault(), "%d个故事", item.song_cnt));
    }

    class ViewHolder extends GridBaseView.ItemHolder {
        @BindView(R.id.album_image)
        CoverView mAlbumImage;
        @BindView(R.id.album_name)
        TextView mAlbumName;
        @BindView(R.id.album_description)
        TextView mAlbumDescription;
        @BindView(R.id.story_count)
        TextView mStoryCount;

        /**
         * Binding happens in the constructor, so the fields are ready when bindAlbum runs straight
         * after newViewHolder.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
