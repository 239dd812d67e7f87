package com.zaltatro.cx.child.common.player.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class PlayListItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
    private PlayListItemViewBinder.ViewHolder holder;

    public PlayListItemViewBinder$ViewHolder_ViewBinding(PlayListItemViewBinder.ViewHolder holder, View source) {
        this.holder = holder;
        holder.mSongPlayingIv = Utils.findRequiredViewAsType(source, R.id.song_playing_iv, "field 'mSongPlayingIv'", ImageView.class);
        holder.mSongIndexTv = Utils.findRequiredViewAsType(source, R.id.song_index_tv, "field 'mSongIndexTv'", TextView.class);
        holder.mSongNameTv = Utils.findRequiredViewAsType(source, R.id.song_name_tv, "field 'mSongNameTv'", TextView.class);
        holder.mSongAuthorTv = Utils.findRequiredViewAsType(source, R.id.song_author_tv, "field 'mSongAuthorTv'", TextView.class);
        holder.mSongDeleteBtn = Utils.findRequiredViewAsType(source, R.id.song_delete_btn, "field 'mSongDeleteBtn'", ImageButton.class);
    }

    @Override
    public void unbind() {
        PlayListItemViewBinder.ViewHolder holder = this.holder;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.mSongPlayingIv = null;
        holder.mSongIndexTv = null;
        holder.mSongNameTv = null;
        holder.mSongAuthorTv = null;
        holder.mSongDeleteBtn = null;
    }
}
