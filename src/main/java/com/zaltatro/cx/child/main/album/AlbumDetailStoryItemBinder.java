/*
 * Turns each Song in a multi-type list into a story row and reports taps on the row, or on its
 * operation label, to an OnStoryClickListener. onBindViewHolder fills the row on every bind and
 * reads trialMode at that moment. The click handlers in ViewHolder read the binder's listener and
 * startPosition only when tapped. Each tap copies the adapter's items from startPosition to the
 * end and passes that copy on, with the position rebased to it.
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
import com.zaltatro.cx.child.common.util.NumberFormatUtil;
import com.zaltatro.cx.child.common.widget.CoverView;
import com.zaltatro.cx.common.util.DurationFormatter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class AlbumDetailStoryItemBinder extends ItemViewBinder<Song, AlbumDetailStoryItemBinder.ViewHolder> {
    /**
     * Starts true, so rows show trial labels until setTrialMode(false) is called.
     */
    private boolean trialMode = true;
    private OnStoryClickListener listener;
    /**
     * Never assigned in this class, so it stays 0 and every click list starts at the adapter's
     * first item. For example, a tap on adapter position 3 reports index 3 of the full copy.
     */
    private int startPosition;

    public void setTrialMode(boolean trialMode) {
        this.trialMode = trialMode;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.album_detail_item_story, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Song song) {
        // Both branches set the operation visibility and the cover label because holders are
        // recycled. Without the else branch, a row could keep the trial state of the song it
        // showed before.
        if (trialMode) {
            // In trial mode the operation label shows only when is_try is 1. INVISIBLE rather than
            // GONE keeps the row's layout the same either way.
            holder.mOperation.setVisibility(song.is_try == 1 ? View.VISIBLE : View.INVISIBLE);
            holder.mSongImage.setLabel(song.price, song.is_try);
        } else {
            holder.mOperation.setVisibility(View.INVISIBLE);
            holder.mSongImage.hideLabel();
        }
        holder.mSongImage.loadCover(song.thumb_img_url, R.drawable.kid_pic_story_medium_default);
        holder.mSongName.setText(song.song_name);
        holder.mSongDescription.setText(song.desc);
        holder.mSongPlayCount.setText(NumberFormatUtil.formatCount(song.listen_cnt));
        String duration = DurationFormatter.formatDuration(song.length);
        holder.mSongDuration.setText(duration);
    }

    public void setListener(OnStoryClickListener listener) {
        this.listener = listener;
    }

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
                    if (listener != null) {
                        // Copies the items into a new list, so the listener gets a snapshot that
                        // later adapter changes do not alter. The cast below assumes every item in
                        // this range is a Song.
                        ArrayList songs = new ArrayList<>(getAdapter().getItems().subList(startPosition, getAdapter().getItemCount()));
                        // getAdapterPosition returns -1 (NO_POSITION) while the holder is detached
                        // or waiting for layout. That makes position negative, so the tap is
                        // ignored. Subtracting startPosition turns the adapter position into an
                        // index in the copied list.
                        int position = getAdapterPosition() - startPosition;
                        if (position >= 0) {
                            Song song = (Song) songs.get(position);
                            listener.onPlay(songs, position, song);
                        }
                    }
                }
            });
            // Same flow as the row click but calls onDownload, so a tap on the operation label is
            // reported separately from a play.
            mOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ArrayList songs = new ArrayList<>(getAdapter().getItems().subList(startPosition, getAdapter().getItemCount()));
                        int position = getAdapterPosition() - startPosition;
                        if (position >= 0) {
                            Song song = (Song) songs.get(position);
                            listener.onDownload(songs, position, song);
                        }
                    }
                }
            });
        }
    }

    /**
     * Both callbacks receive the copied sub-list, the tapped song's index in it, and that song.
     */
    public interface OnStoryClickListener {
        void onPlay(List<Song> songList, int position, Song song);
        void onDownload(List<Song> songList, int position, Song song);
    }
}
