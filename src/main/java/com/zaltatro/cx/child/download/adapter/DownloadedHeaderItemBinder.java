/*
 * Renders a header row in a MultiType list: its String item is shown through a count format, and
 * the row offers play-all and delete-all actions. Both actions read the adapter's items when the
 * tap happens, copy the range from startIndex to the end into a new list, and give that list to
 * one optional listener. Nothing is shown or sliced until onCreateViewHolder and onBindViewHolder
 * are called by the adapter.
 */
package com.zaltatro.cx.child.download.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class DownloadedHeaderItemBinder extends ItemViewBinder<String, DownloadedHeaderItemBinder.ViewHolder> {
    private OnHeaderActionListener actionListener;

    /**
     * This value is fixed at construction, so the slices stay correct only while the number of
     * rows before the songs does not change.
     */
    private int startIndex;

    /**
     * startIndex is the adapter position of the first song, i.e. the number of rows before it.
     */
    public DownloadedHeaderItemBinder(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setOnHeaderActionListener(OnHeaderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected DownloadedHeaderItemBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.downloaded_item_header, parent, false));
    }

    @Override
    protected void onBindViewHolder(DownloadedHeaderItemBinder.ViewHolder holder, String item) {
        // String.format puts the item string into the format resource, and the result replaces
        // whatever text a reused holder was showing.
        holder.mSongCount.setText(String.format(holder.itemView.getContext().getString(R.string.like_song_count_format), item));
    }

    public interface OnHeaderActionListener {
        void onPlayAll(List<Song> songs);

        void onDeleteAll(List<Song> songs);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        // region views

        @BindView(R.id.song_count)
        TextView  mSongCount;
        @BindView(R.id.song_play_all)
        TextView  mSongPlayAll;
        @BindView(R.id.song_delete_all)
        ImageView mSongDeleteAll;
        // endregion

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mSongPlayAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != actionListener) {
                        // The cast is unchecked. getItems returns the MultiType adapter's whole
                        // item list, and only the slice taken below has to hold Songs.
                        List<Song> downloadedSongs = (List<Song>) getAdapter().getItems();

                        // For example, startIndex 1 with 6 items gives subList(1, 6), which is the
                        // 5 songs after the header. The slice is copied into a new ArrayList
                        // because subList is only a view backed by the adapter's list.
                        ArrayList<Song> songs = new ArrayList<>(downloadedSongs.subList(startIndex, getAdapter().getItemCount()));
                        actionListener.onPlayAll(songs);
                    }
                }
            });

            mSongDeleteAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != actionListener) {
                        List<Song> downloadedSongs = (List<Song>) getAdapter().getItems();

                        // This takes the same slice as play-all, read at tap time so it matches
                        // the list as it is then.
                        ArrayList<Song> songs = new ArrayList<>(downloadedSongs.subList(startIndex, getAdapter().getItemCount()));
                        actionListener.onDeleteAll(songs);
                    }
                }
            });

        }
    }
}
