/*
 * Renders one song row in an album detail list and reports row taps and operation-button taps to a
 * SongActionListener. b inflates the row into a ViewHolder, and a casts the item to Song and
 * passes it to bindSong, which sets the cover, label, texts and operation visibility. On a tap,
 * the holder copies the songs from offset up to a().a() out of the list returned by a().b(). It
 * then turns its own position e() into an index in that copy and passes the copy, the index and
 * the song to the listener.
 */
package com.zaltatro.cx.child.main.album;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.util.CountUtil;
import com.zaltatro.cx.child.common.widget.CoverView;
import com.zaltatro.cx.common.util.DurationFormatter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.d;

public class AlbumDetailItemBinder extends d {

    // Index of the first song in the adapter's items
    private int offset;
    private SongActionListener listener;
    /**
     * This flag is read at bind time only, so setOperationVisible changes rows bound afterwards,
     * not rows already on screen.
     */
    private boolean operationVisible = true;

    @Override
    protected void a(RecyclerView.ViewHolder holder, Object item) {
        bindSong((ViewHolder) holder, (Song) item);
    }

    @Override
    protected RecyclerView.ViewHolder b(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public void setOperationVisible(boolean visible) {
        operationVisible = visible;
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.album_detail_item, parent, false));
    }

    protected void bindSong(ViewHolder holder, Song song) {
        if (operationVisible) {
            // INVISIBLE rather than GONE keeps the button's space in the row whether or not is_try
            // is 1.
            holder.mOperation.setVisibility(song.is_try == 1 ? View.VISIBLE : View.INVISIBLE);
            holder.mSongImage.setLabel(song.price, song.is_try);
        } else {
            // With operations off, the button and the cover label are hidden for every song,
            // regardless of is_try or price.
            holder.mOperation.setVisibility(View.INVISIBLE);
            holder.mSongImage.hideLabel();
        }

        holder.mSongImage.loadCover(song.img_url, R.drawable.kid_pic_story_medium_default);
        holder.mSongName.setText(song.song_name);
        holder.mSongDescription.setText(song.desc);
        holder.mSongPlayCount.setText(CountUtil.format(song.listen_cnt));
        holder.mSongDuration.setText(DurationFormatter.formatDuration(song.length));
    }

    public void setListener(SongActionListener listener) {
        this.listener = listener;
    }

    public interface SongActionListener {
        /*歌曲点击事件*/
        void onItemClick(List<Song> songs, int position, Song song);

        /*歌曲操作事件*/
        void onOperationClick(List<Song> songs, int position, Song song);
    }

    /**
     * ViewHolder is an inner class rather than a static one so that its click handlers can reach
     * listener, offset and the enclosing binder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.song_image)
        CoverView mSongImage;
        @BindView(R.id.song_description)
        TextView mSongDescription;
        @BindView(R.id.song_name)
        TextView mSongName;
        @BindView(R.id.song_duration)
        TextView mSongDuration;
        @BindView(R.id.song_play_count)
        TextView mSongPlayCount;
        @BindView(R.id.operation)
        TextView mOperation;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is read at tap time, so a listener set after rows were created
                    // still receives their taps. With no listener set, taps do nothing.
                    if (listener != null) {
                        ArrayList<Song> songs = new ArrayList(AlbumDetailItemBinder.this.a().b()
                                .subList(offset, AlbumDetailItemBinder.this.a().a()));
                        // Because the copy starts at offset, subtracting offset maps the position
                        // into the copy. For example, offset 1 and e() 3 give index 2, which is
                        // the song at index 3 of the full list.
                        int position = e() - offset;
                        Song song = songs.get(position);
                        listener.onItemClick(songs, position, song);
                    }
                }
            });
            // Uses the same slicing and index mapping as the row click, but reports through
            // onOperationClick.
            mOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ArrayList<Song> songs = new ArrayList(AlbumDetailItemBinder.this.a().b()
                                .subList(offset, AlbumDetailItemBinder.this.a().a()));
                        int position = e() - offset;
                        Song song = songs.get(position);
                        listener.onOperationClick(songs, position, song);
                    }
                }
            });
        }
    }
}
