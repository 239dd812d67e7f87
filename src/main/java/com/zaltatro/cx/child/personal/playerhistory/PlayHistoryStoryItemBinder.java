/*
 * Renders Song items in a MultiTypeAdapter list as play-history rows and reports taps on them.
 * onCreateViewHolder inflates the row layout through createViewHolder, and onBindViewHolder fills
 * the row through bindSongView. Each ViewHolder's click handler looks up the tapped song in the
 * adapter's item list. It then passes the whole list, the position and the song to the listener
 * set by setListener.
 */
package com.zaltatro.cx.child.personal.playerhistory;

import android.support.annotation.NonNull;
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
import com.zaltatro.cx.child.common.util.SongCoverUtil;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.util.DurationFormatter;
import com.zaltatro.cx.common.widget.RadiusImageView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class PlayHistoryStoryItemBinder extends ItemViewBinder<Song, PlayHistoryStoryItemBinder.ViewHolder> {

    /**
     * May be null, in which case clicks are ignored. It is read at click time, so setting it after
     * rows exist still takes effect.
     */
    private SongClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Song item) {
        bindSongView(holder,item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater,parent);
    }

    /**
     * Protected, so a subclass can override the layout. attachToRoot is false because the
     * RecyclerView attaches the row itself.
     */
    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.play_history_item_story, parent, false));
    }

    protected void bindSongView(ViewHolder holder, Song song) {
        ImageLoader.display(holder.itemView.getContext(), holder.mSongImage, SongCoverUtil.getCoverUrl(song), R.drawable.kid_pic_story_medium_default);
        holder.mSongName.setText(song.song_name);
        holder.mSongDescription.setText(song.desc);
        String durationFormat = DurationFormatter.formatDuration(song.length);
        holder.mSongDuration.setText(durationFormat);
        // A price of exactly 0 hides the pay label with INVISIBLE, so the label keeps its space
        // and the row does not shift. Any other price, negative included, shows the label.
        holder.mSongNeedPayLabel.setVisibility(song.price == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.song_image)
        RadiusImageView mSongImage;

        @BindView(R.id.song_description)
        TextView mSongDescription;

        @BindView(R.id.song_name)
        TextView mSongName;

        @BindView(R.id.song_duration)
        TextView mSongDuration;

        @BindView(R.id.song_need_pay_label)
        ImageView mSongNeedPayLabel;

        ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the generated ViewBinding; this must happen
            // before bindSongView touches them.
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition returns NO_POSITION while the item is being removed
                        // or before layout catches up with a data change, so such clicks are
                        // dropped.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Treats the adapter's item list as a list of Song, which holds while Song
                        // is the only type registered on that adapter.
                        Song song = (Song) getAdapter().getItems().get(position);
                        listener.onSongClick((List<Song>) getAdapter().getItems(), position, song);
                    }
                }
            });
        }
    }

    public void setListener(SongClickListener listener) {
        this.listener = listener;
    }

    public interface SongClickListener {
        void onSongClick(List<Song> songList, int songPosition, Song song);
    }
}
