/*
 * Binds one Song to one story row of a MultiTypeAdapter list and turns row taps into listener
 * calls. The constructor flags decide whether the cover label, the operation button and the audit
 * status appear, and offset tells the click handlers how many leading adapter items come before
 * the songs. On a tap the holder copies the items from offset to the end of the adapter and passes
 * that list with the tapped song's index in it. Both listeners are optional, and taps are ignored
 * while they are null.
 */
package com.zaltatro.cx.child.main.story;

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
import com.zaltatro.cx.child.common.util.NumberFormatUtil;
import com.zaltatro.cx.child.common.widget.CoverView;
import com.zaltatro.cx.common.util.DurationFormatter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class StoryItemBinder extends ItemViewBinder {
    /**
     * Number of adapter items ahead of the first song; a row's position minus offset gives its
     * song's index. Defaults to 0.
     */
    private int offset;
    private boolean showOperation;
    /**
     * When false the cover's label is hidden; the cover image itself is loaded either way.
     */
    private boolean showCover = true;
    private boolean showReviewStatus = false;

    /**
     * Defaults: offset 0, no operation button, cover label shown, no audit status.
     */
    public StoryItemBinder() {
        //默认值
    }

    public StoryItemBinder(int offset, boolean showOperation) {
        this(offset, showOperation, true);
    }

    public StoryItemBinder(int offset, boolean showOperation, boolean showCover) {
        this(offset, showOperation, showCover, false);
    }

    public StoryItemBinder(int offset, boolean showOperation, boolean showCover, boolean showReviewStatus) {
        this.offset = offset;
        this.showOperation = showOperation;
        this.showCover = showCover;
        this.showReviewStatus = showReviewStatus;
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent){
        View view = inflater.inflate(R.layout.main_item_story,parent,false);
        return new ViewHolder(view);
    }

    protected void bindSong(ViewHolder holder, Song song) {
        if (showCover) {
            holder.mSongImage.setLabel(song.price,song.is_try);
        } else {
            holder.mSongImage.hideLabel();
        }

        holder.mSongImage.loadCover(song.thumb_img_url, R.drawable.kid_pic_story_medium_default);
        holder.mSongName.setText(song.song_name);
        holder.mSongDescription.setText(song.desc);
        holder.mSongPlayCount.setText(NumberFormatUtil.formatCount(song.listen_cnt));

        String durationText = DurationFormatter.format(song.length);
        holder.mSongDuration.setText(durationText);

        // Visibility is set on every bind because holders are reused for other songs.
        holder.mSongOperation.setVisibility(showOperation ? View.VISIBLE : View.GONE);
        //审核状态
        if (showReviewStatus) {
            // 0：审核中；1：审核失败，显示驳回原因；其他：不显示审核状态
            switch (song.audit_status) {
                // Each branch sets all three status views and the play count, since a reused row
                // may still carry another branch's state.
                case 0:
                    holder.mSongReviewStatus.setTextColor(resolveBlueColor(holder));
                    holder.mSongReviewStatus.setText("审核中");
                    holder.mSongReviewStatus.setVisibility(View.VISIBLE);

                    holder.mSongReviewStatusDescription.setVisibility(View.GONE);
                    holder.mSongReviewStatusDivider.setVisibility(View.GONE);

                    holder.mSongPlayCount.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.mSongReviewStatus.setTextColor(resolveRedColor(holder));
                    holder.mSongReviewStatus.setText("审核失败");
                    holder.mSongReviewStatusDescription.setText(song.audit_reject_txt);
                    holder.mSongReviewStatus.setVisibility(View.VISIBLE);
                    holder.mSongReviewStatusDescription.setVisibility(View.VISIBLE);
                    holder.mSongReviewStatusDivider.setVisibility(View.VISIBLE);

                    holder.mSongPlayCount.setVisibility(View.GONE);
                    break;
                // Status 2 and any unknown value show the row as if showReviewStatus were off.
                case 2:
                default:
                    holder.mSongReviewStatus.setVisibility(View.GONE);
                    holder.mSongReviewStatusDescription.setVisibility(View.GONE);
                    holder.mSongReviewStatusDivider.setVisibility(View.GONE);

                    holder.mSongPlayCount.setVisibility(View.VISIBLE);
                    break;
            }

        } else {
            holder.mSongReviewStatus.setVisibility(View.GONE);
            holder.mSongReviewStatusDescription.setVisibility(View.GONE);
            holder.mSongReviewStatusDivider.setVisibility(View.GONE);

            holder.mSongPlayCount.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Colors are cached after the first lookup, with 0 meaning not yet resolved; a color whose
     * value is 0 would be looked up again on every bind.
     */
    private int redColor, blueColor;

    private int resolveRedColor(ViewHolder holder) {
        return redColor != 0 ? redColor : (redColor = holder.itemView.getContext().getResources().getColor(R.color.common_red));
    }

    private int resolveBlueColor(ViewHolder holder) {
        return blueColor != 0 ? blueColor : (blueColor = holder.itemView.getContext().getResources().getColor(R.color.common_blue));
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
        @BindView(R.id.song_operation)
        ImageView mSongOperation;
        @BindView(R.id.song_review_status)
        TextView mSongReviewStatus;
        @BindView(R.id.song_review_status_divider)
        View mSongReviewStatusDivider;
        @BindView(R.id.song_review_status_description)
        TextView mSongReviewStatusDescription;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The copy runs from offset to the adapter's end, so every item from
                        // offset on must be a Song or the get below fails with a
                        // ClassCastException. Example: offset 1 and adapter position 3 give index
                        // 2 in the copied list.
                        List<Song> songs = new ArrayList<>((List<Song>) getAdapter().getItems().subList(offset, getAdapter().getItemCount()));
                        int index = getAdapterPosition() - offset;
                        // A negative index means a row before offset or a holder no longer in the
                        // adapter (position -1), and the tap is ignored.
                        if (index >= 0) {
                            Song song = songs.get(index);
                            itemClickListener.onItemClick(songs, index, song);
                        }
                    }
                }
            });

            mSongOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationClickListener != null) {
                        // Same list and index as a row tap, but only the index and song are passed
                        // on.
                        List<Song> songs = new ArrayList<>((List<Song>) getAdapter().getItems().subList(offset, getAdapter().getItemCount()));
                        int index = getAdapterPosition() - offset;
                        if (index >= 0) {
                            Song song = songs.get(index);
                            operationClickListener.onOperationClick(index, song);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder,  Object item) {
        // Items are cast straight to Song, so this binder must only be registered for Song.
        bindSong((StoryItemBinder.ViewHolder) holder, (Song) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater,parent);
    }

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(List<Song> songs, int position, Song song);
    }

    /**
     * Holders read this field when tapped, so a listener set after the rows exist still takes
     * effect.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnOperationClickListener operationClickListener;

    public interface OnOperationClickListener {
        void onOperationClick(int position, Song song);
    }

    public void setOperationClickListener(OnOperationClickListener operationClickListener) {
        this.operationClickListener = operationClickListener;
    }
}
