/*
 * Renders Song rows in a multitype list, each with a cover carrying a large price label, a name
 * and a description. A row click is turned into a callback carrying a copy of the adapter items
 * from startIndex to the end, plus the clicked song's index within that copy. Every item from
 * startIndex on must be a Song, or reading the clicked entry fails.
 */
package com.zaltatro.cx.child.main.hot;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.CoverView;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class DynamicStoryItemBinder extends ItemViewBinder<Song, DynamicStoryItemBinder.ViewHolder> {

    /**
     * startIndex is the adapter position of the first song and is fixed at construction. If items
     * before it are added or removed, the computed indexes shift.
     */
    private int startIndex;

    public DynamicStoryItemBinder(int startIndex) {
        this.startIndex = startIndex;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.main_item_hot_dynamic_story, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Song song) {
        // The label is set from price and is_try before the cover loads, with the drawable passed
        // as the default image.
        holder.mSongImage.setShowBigPayLabel(true).setLabel(song.price, song.is_try)
                .loadCover(song.thumb_img_url, R.drawable.kid_pic_story_big_default);
        holder.mSongName.setText(song.song_name);
        holder.mSongDescription.setText(song.desc);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.song_image) CoverView mSongImage;
        @BindView(R.id.song_name) TextView mSongName;
        @BindView(R.id.song_description) TextView mSongDescription;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While no listener is set, clicks are ignored without building the song list.
                    if (songClickListener != null) {
                        // songs of this binder start at startIndex in the adapter's items
                        List<Song> songs = new ArrayList(getAdapter().getItems().subList(startIndex, getAdapter().getItemCount()));
                        // Example: startIndex 2 and getAdapterPosition() returning 5 give position 3 in songs. A
                        // negative result is ignored. songs is a new ArrayList, so the listener
                        // may keep it.
                        int position = getAdapterPosition() - startIndex;
                        if (position >= 0) {
                            // The index is below songs.size() because an adapter position is
                            // always less than getItemCount().
                            Song song = songs.get(position);
                            songClickListener.onSongClick(songs, position, song);
                        }
                    }
                }
            });
        }
    }

    /**
     * It is read at click time, so it can be set after the rows exist.
     */
    private OnSongClickListener songClickListener;

    public void setSongClickListener(OnSongClickListener songClickListener) {
        this.songClickListener = songClickListener;
    }

    public interface OnSongClickListener {
        void onSongClick(List<Song> songs, int position, Song song);
    }
}
