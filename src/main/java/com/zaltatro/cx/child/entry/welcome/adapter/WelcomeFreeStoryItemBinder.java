/*
 * Renders Song items as rows of a multi-type RecyclerView list and reports taps on those rows.
 * onCreateViewHolder inflates the row layout and wraps it in a ViewHolder whose fields ButterKnife
 * fills. onBindViewHolder casts each item to Song and fills in the cover, name, description and
 * formatted listen count. A tap reads the holder's current adapter position and fetches the
 * adapter's whole item list. It then hands the list, the position and the song to the listener set
 * through setListener.
 */
package com.zaltatro.cx.child.entry.welcome.adapter;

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

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class WelcomeFreeStoryItemBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindSong((ViewHolder) holder, (Song) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * The view is inflated with attach set to false so that the RecyclerView attaches the row
     * itself; because this method is protected, a subclass can supply another layout.
     */
    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.entry_fragment_free_item_story, parent, false));
    }

    protected void bindSong(ViewHolder holder, Song song) {
        holder.mSongImage.loadCover(song.thumb_img_url, R.drawable.kid_pic_story_medium_default);
        holder.mSongName.setText(song.song_name);
        holder.mSongDescription.setText(song.desc);
        holder.mSongPlayCount.setText(NumberFormatUtil.formatCount(song.listen_cnt));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.song_image)
        CoverView mSongImage;
        @BindView(R.id.song_description)
        TextView mSongDescription;
        @BindView(R.id.song_name)
        TextView mSongName;
        @BindView(R.id.song_play_count)
        TextView mSongPlayCount;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing while no listener is set, and the listener is read at tap
                    // time, so a listener set after rows exist still gets the taps.
                    if (listener != null) {
                        int pos = getAdapterPosition();
                        // NO_POSITION occurs while the row is being removed or the adapter has
                        // pending changes, and using it as an index into the list would throw.
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        final List<Song> items = (List<Song>) WelcomeFreeStoryItemBinder.this.getAdapter().getItems();
                        Song song = items.get(pos);
                        listener.onSongClick(items, pos, song);
                    }
                }
            });
        }
    }

    private OnSongClickListener listener;

    public void setListener(OnSongClickListener listener) {
        this.listener = listener;
    }

    public interface OnSongClickListener {
        void onSongClick(List<Song> songs, int position, Song song);
    }
}
