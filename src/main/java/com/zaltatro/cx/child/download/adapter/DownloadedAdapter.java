/*
 * Shows downloaded songs as RecyclerView rows, one row per element of the list given at
 * construction, and passes row taps and operation-icon taps to two optional listeners.
 * onCreateViewHolder inflates a row, and its ViewHolder binds the views and registers both click
 * handlers once per holder. onBindViewHolder then fills those views for a position each time a
 * holder is reused. The adapter stores the caller's list itself, so item count, binding and click
 * lookups all read that one list.
 */
package com.zaltatro.cx.child.download.adapter;

import android.content.Context;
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
import com.zaltatro.cx.child.common.widget.CoverView;
import com.zaltatro.cx.common.util.DurationFormatter;

import java.util.List;

public class DownloadedAdapter extends RecyclerView.Adapter<DownloadedAdapter.ViewHolder> {

    /**
     * Both listeners stay null until they are set, and while either is null the matching taps do
     * nothing.
     */
    private OnSongClickListener     songClickListener;
    private OnSongOperationListener operationListener;

    private Context     context;
    private List<Song> songs;

    /**
     * The list is kept as given, not copied, so changes the caller makes to it appear after the
     * adapter is told to refresh.
     */
    public DownloadedAdapter(Context context, List<Song> songs) {
        this.songs = songs;
        this.context = context;
    }

    @Override
    public DownloadedAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the root's layout params are resolved against it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.main_item_story,
                                                                   viewGroup,
                                                                   false));
    }

    @Override
    public void onBindViewHolder(DownloadedAdapter.ViewHolder holder, int i) {
        // Every view is set on each bind, because a holder is reused for other positions and would
        // otherwise keep the previous song's state.
        Song song = songs.get(i);

        holder.mSongImage.hideLabel();
        holder.mSongImage.loadCover(song.img_url, R.drawable.kid_pic_story_medium_default);

        holder.mSongName.setText(song.song_name);
        holder.mSongDescription.setText(song.desc);

        String duration = DurationFormatter.format(song.length);
        holder.mSongDuration.setText(duration);

        // Downloaded rows always show the operation icon and hide the three review-status views,
        // whatever state a previous bind left behind.
        holder.mSongOperation.setVisibility(View.VISIBLE);
        holder.mSongReviewStatus.setVisibility(View.GONE);
        holder.mSongReviewStatusDescription.setVisibility(View.GONE);
        holder.mSongReviewStatusDivider.setVisibility(View.GONE);

        holder.mSongPlayCount.setVisibility(View.VISIBLE);
        holder.mSongPlayCount.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * This may be called before or after rows exist, since the click handlers read the field only
     * when a tap happens.
     */
    public void setSongClickListener(OnSongClickListener songClickListener) {
        this.songClickListener = songClickListener;
    }

    public void setOperationListener(OnSongOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public interface OnSongClickListener {
        void onSongClick(List<Song> songs, int position, Song song);
    }

    public interface OnSongOperationListener {
        void onOperationClick(int position, Song song);
    }

    /**
     * It is a non-static inner class so its click handlers can reach the adapter's listeners and
     * its songs list.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        // region views

        @BindView(R.id.song_image)
        CoverView mSongImage;
        @BindView(R.id.song_name)
        TextView  mSongName;
        @BindView(R.id.song_description)
        TextView  mSongDescription;
        @BindView(R.id.song_duration)
        TextView  mSongDuration;
        @BindView(R.id.song_play_count)
        TextView  mSongPlayCount;
        @BindView(R.id.song_operation)
        ImageView mSongOperation;
        @BindView(R.id.song_review_status)
        TextView  mSongReviewStatus;
        @BindView(R.id.song_review_status_divider)
        View      mSongReviewStatusDivider;
        @BindView(R.id.song_review_status_description)
        TextView  mSongReviewStatusDescription;

        // endregion

        ViewHolder(View itemView) {
            super(itemView);
            // Binding must come before the listeners below, because mSongOperation is null until
            // ButterKnife fills it.
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != songClickListener) {
                        // The position is read when the tap happens, not captured at bind time, so
                        // it follows later moves. getAdapterPosition returns NO_POSITION (-1) when
                        // the holder has no current position in the adapter, and the >= 0 check
                        // drops that tap instead of calling songs.get(-1).
                        int position = getAdapterPosition();
                        if (position >= 0) {
                            Song song = songs.get(position);
                            // The listener receives the adapter's own list along with the position
                            // and the song at that position.
                            songClickListener.onSongClick(songs, position, song);
                        }
                    }

                }
            });

            // The icon's own click listener consumes its taps, so tapping the icon does not also
            // fire the row click.
            mSongOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != operationListener) {
                        int position = getAdapterPosition();
                        if (position >= 0) {
                            Song song = songs.get(position);
                            operationListener.onOperationClick(position, song);
                        }
                    }

                }
            });
        }

    }

}
