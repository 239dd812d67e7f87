/*
 * Renders Album items as search result rows for a MultiType adapter and forwards row clicks to
 * listeners. The adapter calls onCreateViewHolder and onBindViewHolder, which pass the work to
 * protected createViewHolder and bindViewHolder so a subclass can swap the layout or the binding.
 * bindViewHolder reads three display flags and the current keyword, which setKeyword may change at
 * any time; rows already on screen keep their old highlighting until they are bound again. Click
 * handlers look the album up from the adapter's item list at click time and pass it to the
 * registered listener.
 */
package com.zaltatro.cx.child.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.widget.CoverView;

import me.drakeet.multitype.ItemViewBinder;

public class AlbumSearchItemBinder extends ItemViewBinder<Album, AlbumSearchItemBinder.ViewHolder> {
    /**
     * showPrice starts true and the other two flags start false; bindViewHolder reads all three on
     * every bind.
     */
    private boolean showPrice = true;
    private boolean showOperation , showExpiredDay;
    private String keyword;

    @Override
    protected void onBindViewHolder(@NonNull AlbumSearchItemBinder.ViewHolder holder, @NonNull Album item) {
        bindViewHolder(holder, item);
    }

    @NonNull
    @Override
    protected AlbumSearchItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Wraps each exact, case-sensitive occurrence of keyword in an orange font tag, then parses
     * the result as HTML. Example: keyword 熊 and name 小熊故事 become 小<font
     * color="#FFAF00">熊</font>故事, which shows 熊 in orange. With a null or empty keyword the text
     * is still parsed as HTML, just with no tags added.
     */
    private Spanned highlightKeyword(String str) {
        if (!TextUtils.isEmpty(keyword)) {
            return Html.fromHtml(str.replace(keyword, "<font color=\"#FFAF00\">" + keyword + "</font>"));
        } else {
            return Html.fromHtml(str);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.main_item_album, parent, false));
    }

    protected void bindViewHolder(ViewHolder holder, Album item) {
        // Album rows pass 0 as the second label argument, where story rows pass the song's is_try
        // value.
        if (showPrice) {
            holder.mSongImage.setLabel(item.price, 0);
        } else {
            holder.mSongImage.hideLabel();
        }
        holder.mSongOperation.setVisibility(showOperation ? View.VISIBLE : View.GONE);

        holder.mSongImage.loadCover(item.img_url, R.drawable.kid_pic_story_medium_default);
        holder.mSongName.setText(highlightKeyword(item.album_name));
        holder.mSongDescription.setText(item.album_desc);
        // Example: a song_cnt of 12 gives 12个故事.
        holder.mSongCount.setText(String.format("%d个故事", item.song_cnt));
        // The expiry text is set even while the view is GONE, so turning the flag on needs no
        // other change. Example: an expire_day of 3 gives 3天后到期.
        holder.mSongExpiredDay.setVisibility(showExpiredDay ? View.VISIBLE : View.GONE);
        holder.mSongExpiredDay.setText(String.format("%d天后到期", item.expire_day));
    }

    /**
     * An inner (non-static) class, so its click handlers can read the binder's listener fields and
     * call getAdapter().
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.song_image)
        CoverView mSongImage;
        @BindView(R.id.song_description)
        TextView mSongDescription;
        @BindView(R.id.song_name)
        TextView mSongName;
        @BindView(R.id.song_operation)
        ImageView mSongOperation;
        @BindView(R.id.song_count)
        TextView mSongCount;
        @BindView(R.id.song_expired_day)
        TextView mSongExpiredDay;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row has no current adapter position, for example after
                    // removal and before the next layout, and the click is then dropped. The album
                    // is read from the adapter list at click time rather than cached at bind time,
                    // so it matches the row's current position.
                    if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Album item = (Album) getAdapter().getItems().get(getAdapterPosition());
                        itemClickListener.onItemClick(item);
                    }
                }
            });
            mSongOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guards as the row click. The listener also gets the adapter position,
                    // which counts over the adapter's whole item list.
                    if (operationClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Album item = (Album) getAdapter().getItems().get(getAdapterPosition());
                        operationClickListener.onOperationClick(getAdapterPosition(), item);
                    }
                }
            });
        }
    }

    public interface AlbumItemClickListener {
        void onItemClick(Album album);
    }

    /**
     * Null until setItemClickListener is called; row clicks are ignored while it is null.
     */
    private AlbumItemClickListener itemClickListener;

    public void setItemClickListener(AlbumItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface AlbumOperationClickListener {
        void onOperationClick(int position ,Album album);
    }

    private AlbumOperationClickListener operationClickListener;

}
