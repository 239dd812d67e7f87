/*
 * Renders Album items in a multitype RecyclerView list, showing cover, name, description, story
 * count and an expiry line per row. Three binder-wide flags decide whether the price label, the
 * operation icon and the expiry text appear. The flags are read again at every bind, so changing
 * one affects only rows bound afterwards. The inner ViewHolder wires clicks on the whole row and
 * on the operation icon. At click time, each looks up the Album at the holder's adapter position
 * and hands it to whichever listener the binder holds at that moment.
 */
package com.zaltatro.cx.child.main.album;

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
import com.zaltatro.cx.child.common.widget.CoverView;

import me.drakeet.multitype.ItemViewBinder;

public class AlbumItemBinder extends ItemViewBinder<Album, AlbumItemBinder.ViewHolder> {

    /**
     * The three flags are shared by every row this binder renders; each bind copies them into view
     * state.
     */
    private boolean showPrice;
    private boolean showExpiredDay;
    private boolean showOperation;

    /**
     * Price labels are shown. The operation icon and the expiry line stay hidden because their
     * flags keep the default false.
     */
    public AlbumItemBinder() {
        showPrice = true;
    }

    /**
     * The expiry line remains hidden with this constructor too, since showExpiredDay is left
     * false.
     */
    public AlbumItemBinder(boolean showPrice, boolean showOperation) {
        this.showPrice = showPrice;
        this.showOperation = showOperation;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.main_item_album, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Album album) {
        bindAlbum(holder, album);
    }

    /**
     * The body sits in its own protected method, which onBindViewHolder only delegates to, so a
     * subclass can override or extend it.
     */
    protected void bindAlbum(ViewHolder holder, Album album) {
        if (showPrice) {
            holder.mSongImage.setLabel(album.price, 0);
        } else {
            holder.mSongImage.hideLabel();
        }
        holder.mSongOperation.setVisibility(showOperation ? View.VISIBLE : View.GONE);
        // The drawable resource is the default image passed along with the cover URL.
        holder.mSongImage.loadCover(album.img_url, R.drawable.kid_pic_story_medium_default);
        holder.mSongName.setText(album.album_name);
        holder.mSongDescription.setText(album.album_desc);
        // String.format uses the default locale. For example, a song_cnt of 12 yields "12个故事".
        holder.mSongCount.setText(String.format("%d个故事", album.song_cnt));
        // The expiry text is filled in below even when the view is hidden, so the view always
        // holds the current album's value.
        holder.mSongExpiredDay.setVisibility(showExpiredDay ? View.VISIBLE : View.GONE);
        holder.mSongExpiredDay.setText(String.format("%d天后到期", album.expire_day));
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public void setShowOperation(boolean showOperation) {
        this.showOperation = showOperation;
    }

    /**
     * The class is non-static, so its click handlers read albumClickListener and
     * operationClickListener from the enclosing binder at click time, not at creation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.song_image) public CoverView mSongImage;
        @BindView(R.id.song_description) public TextView mSongDescription;
        @BindView(R.id.song_name) public TextView mSongName;
        @BindView(R.id.song_count) public TextView mSongCount;
        @BindView(R.id.song_operation) public ImageView mSongOperation;
        @BindView(R.id.song_expired_day) public TextView mSongExpiredDay;
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (albumClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Clicks where getAdapterPosition() returns -1 are ignored. The adapter
                        // item at that index must be an Album, or the cast throws.
                        Album item = (Album) getAdapter().getItems().get(getAdapterPosition());
                        albumClickListener.onAlbumClick(item);
                    }
                }
            });
            // The operation icon has its own listener, so a tap on it goes to
            // operationClickListener, not to the row's album listener.
            mSongOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the same guard as the row click: no listener, or no adapter
                    // position, means the tap is dropped.
                    if (operationClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Album item = (Album) getAdapter().getItems().get(getAdapterPosition());
                        // The position sent is the same getAdapterPosition() value used to look
                        // up the album.
                        operationClickListener.onOperationClick(getAdapterPosition(), item);
                    }
                }
            });
        }
    }

    /**
     * It is null until set; while null, row clicks do nothing.
     */
    private OnAlbumClickListener albumClickListener;

    public void setAlbumClickListener(OnAlbumClickListener albumClickListener) {
        this.albumClickListener = albumClickListener;
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(Album album);
    }

    /**
     * It is null until set; while null, taps on the operation icon do nothing.
     */
    private OnAlbumOperationListener operationClickListener;

    public void setOperationClickListener(OnAlbumOperationListener operationClickListener) {
        this.operationClickListener = operationClickListener;
    }

    public interface OnAlbumOperationListener {
        /**
         * position is the adapter position of the row whose icon was tapped.
         */
        void onOperationClick(int position,Album album);
    }
}
