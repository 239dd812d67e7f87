/*
 * Adapter binder for the header row of the liked-song list. It shows the count String through a
 * format string and offers a play-all button. On a click it copies the adapter items from
 * startIndex to the end and hands them to the PlayAllListener.
 */
package com.zaltatro.cx.child.personal.favorite;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class LikeHeaderItemBinder extends ItemViewBinder<String, LikeHeaderItemBinder.ViewHolder> {
    private PlayAllListener playAllListener;
    /**
     * Adapter position of the first song; the header rows before it are skipped by play-all.
     */
    private int startIndex;

    @Override
    protected void onBindViewHolder(ViewHolder holder, String item) {
        // Both overrides delegate to protected methods, so subclasses can change the row layout or
        // the binding.
        bindHeader(holder, item);
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public LikeHeaderItemBinder(int startIndex) {
        this.startIndex = startIndex;
    }

    protected ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.personal_like_item_header, parent, false));
    }

    protected void bindHeader(ViewHolder holder, String data) {
        // The item String is inserted into like_song_count_format as its argument.
        holder.mSongCount.setText(String.format(holder.itemView.getContext().getString(R.string.like_song_count_format), data));
    }

    public void setPlayAllListener(PlayAllListener playAllListener) {
        this.playAllListener = playAllListener;
    }

    public interface PlayAllListener {
        void onPlayAll(List<Song> songs);
    }

    /**
     * An inner class, so each holder reads the binder's current playAllListener and startIndex at
     * click time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.song_count)
        TextView mSongCount;
        @BindView(R.id.song_play_all)
        TextView mSongPlayAll;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mSongPlayAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: items ["2", A, B] with startIndex 1 and an item count of 3 give
                    // subList(1, 3) = [A, B]; the new ArrayList keeps the result apart from later
                    // changes to the adapter list.
                    if (playAllListener != null) {
                        // Songs follow the header rows, from startIndex to the end of the adapter.
                        ArrayList songs = new ArrayList(LikeHeaderItemBinder.this.getAdapter().getItems()
                                .subList(startIndex, LikeHeaderItemBinder.this.getAdapter().getItemCount()));
                        playAllListener.onPlayAll(songs);
                    }
                }
            });
        }
    }
}
