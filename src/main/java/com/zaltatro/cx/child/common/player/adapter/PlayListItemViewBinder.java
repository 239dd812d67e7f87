package com.zaltatro.cx.child.common.player.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds a Song to one row of the play list and marks the row whose song id matches playingSong as
 * the one playing.
 */
public class PlayListItemViewBinder extends ItemViewBinder<Song, PlayListItemViewBinder.ViewHolder> {
    public OnItemActionListener listener;
    public Song playingSong;

    /**
     * Only stores the song. Rows already on screen keep their look until they are bound again, so
     * the caller has to refresh the list.
     */
    public void setPlayingSong(Song playingSong) {
        this.playingSong = playingSong;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.song_playing_iv)
        ImageView mSongPlayingIv;
        @BindView(R.id.song_index_tv)
        TextView mSongIndexTv;
        @BindView(R.id.song_name_tv)
        TextView mSongNameTv;
        @BindView(R.id.song_author_tv)
        TextView mSongAuthorTv;
        @BindView(R.id.song_delete_btn)
        ImageButton mSongDeleteBtn;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.play_list_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final Song song) {
        holder.mSongNameTv.setText(song.song_name);
        holder.mSongAuthorTv.setText("-" + song.pub_nickname);

        holder.mSongIndexTv.setText("" + (getPosition(holder) + 1));

        // Songs are matched by id, not by object, so a different Song instance with the same id is
        // still shown as playing.
        if (null != playingSong && playingSong.getSong_id() == song.getSong_id()) {
            holder.mSongPlayingIv.setVisibility(View.VISIBLE);
            holder.mSongIndexTv.setVisibility(View.GONE);
            holder.mSongAuthorTv.setTextColor(holder.mSongAuthorTv.getContext().getResources().getColor(R.color.common_highlight));
            holder.mSongNameTv.setTextColor(holder.mSongNameTv.getContext().getResources().getColor(R.color.common_highlight));

            // This cast requires song_playing_iv in play_list_item to hold an AnimationDrawable.
            // Any other drawable throws ClassCastException here.
            AnimationDrawable drawable = (AnimationDrawable) holder.mSongPlayingIv.getDrawable();

            if (PlayServiceClient.isPlaying()) {
                drawable.start();
            } else {
                drawable.stop();
            }
        } else {
            holder.mSongPlayingIv.setVisibility(View.GONE);
            holder.mSongIndexTv.setVisibility(View.VISIBLE);
            holder.mSongAuthorTv.setTextColor(holder.mSongAuthorTv.getContext().getResources().getColor(R.color.common_text_1));
            holder.mSongNameTv.setTextColor(holder.mSongNameTv.getContext().getResources().getColor(R.color.common_text_1));
        }

        // New listeners are made on each bind so that each one holds the song bound last. With no
        // listener set, clicks do nothing.
        holder.mSongDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onDeleteClick(song);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // The position is read when the click happens, not when the row is bound.
                    listener.onItemClick(song, getPosition(holder));
                }
            }
        });
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        void onDeleteClick(Song song);

        void onItemClick(Song song, int position);
    }
}
