/*
 * Renders one Song as a downloading row inside a MultiType list, using the same state rules as
 * DownloadingAdapter. The song stored through setDownloadStatus shows live progress, other songs
 * that DownloadManager reports as downloading get a downloading label, and queued ones get a
 * waiting label. Any other song gets a prompt picked from its download_status. The binder keeps no
 * list of its own: click handlers read the adapter's items and the holder's adapter position when
 * the tap happens, then pass them to two optional listeners. To show new progress, the owner
 * stores the current song and status here and then has the rows rebound.
 */
package com.zaltatro.cx.child.download.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.filemanager.downloadengine.DownloadStatusInfo;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.download.manager.DownloadManager;
import com.zaltatro.cx.common.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class DownloadingItemBinder extends ItemViewBinder<Song, DownloadingItemBinder.ViewHolder> {

    private OnSongClickListener  itemClickListener;
    private OnSongDeleteListener deleteListener;

    /**
     * Set together through setDownloadStatus. downloadStatus is read only when currentSong has the
     * same song_id as the song being bound.
     */
    private Song               currentSong;
    private DownloadStatusInfo downloadStatus;

    @Override
    protected DownloadingItemBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.downloading_item_story, parent, false));
    }

    @Override
    protected void onBindViewHolder(DownloadingItemBinder.ViewHolder holder, Song item) {
        Song song = item;
        holder.mSongName.setText(song.song_name);
        // Songs with a price above 0 get the pay tag. It is cleared otherwise so reused holders do
        // not keep it.
        if (song.price > 0) {
            holder.mSongName.setCompoundDrawablesWithIntrinsicBounds(0,
                                                                     0,
                                                                     R.drawable.kid_me_download_tag_pay,
                                                                     0);
        } else {
            holder.mSongName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The colour is reset to normal before the branches, because only download_status 2 sets
        // the error colour and holders are reused.
        holder.mDownStatus.setTextColor(holder.itemView.getResources()
                                                       .getColor(R.color.common_text_3));
        // Downloading is checked before queued. Only songs that are neither downloading nor queued
        // reach the download_status prompts.
        if (DownloadManager.getInstance()
                           .isDownloading(song)) {
            if (currentSong != null && currentSong.song_id == song.song_id) {
                holder.mDownStatus.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mSongFileSize.setVisibility(View.VISIBLE);

                // This gives the percent done: for example, 512 of 2,048 gives 51,200 / 2,048 =
                // 25.
                int progress = (int) ((downloadStatus.getDownloadSize() * 100) /
                                              downloadStatus.getFileSize());
                holder.mProgressBar.setProgress(progress);

                holder.mSongFileSize.setText(FileUtils.formatFileSize(downloadStatus.getDownloadSize()) +
                                                     " / " +
                                                     FileUtils.formatFileSize(downloadStatus.getFileSize()));

            } else {
                holder.mDownStatus.setVisibility(View.VISIBLE);
                holder.mSongFileSize.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.GONE);
                // The label reads "downloading", for a song in progress that is not the one whose
                // live status is stored here.
                holder.mDownStatus.setText("正在下载");
            }
        } else if (DownloadManager.getInstance()
                                  .isQueued(song)) {
            //正在等待下载的歌曲
            holder.mDownStatus.setVisibility(View.VISIBLE);
            holder.mSongFileSize.setVisibility(View.GONE);
            holder.mProgressBar.setVisibility(View.GONE);
            holder.mDownStatus.setText("等待下载...");
        } else {
            //未添加到该下载列表
            holder.mDownStatus.setVisibility(View.VISIBLE);
            holder.mSongFileSize.setVisibility(View.GONE);
            holder.mProgressBar.setVisibility(View.GONE);
            // Status 0 shows "tap to continue download", 2 shows "download failed, tap to retry"
            // in the error colour, and 3 shows "tap to buy and then continue download". Any other
            // value sets no text.
            if (song.download_status == 0) {
                holder.mDownStatus.setText("点击继续下载");
            } else if (song.download_status == 2) {
                holder.mDownStatus.setTextColor(holder.itemView.getResources()
                                                               .getColor(R.color.download_error));
                holder.mDownStatus.setText("下载失败，点击重试");
            } else if (song.download_status == 3) {
                holder.mDownStatus.setText("点击购买后继续下载");
            }
        }
    }

    public void setOnSongClickListener(OnSongClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnSongDeleteListener(OnSongDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * This only stores the pair. The affected rows must be rebound for the new progress to appear.
     */
    public void setDownloadStatus(Song song, DownloadStatusInfo status) {
        this.currentSong = song;
        this.downloadStatus = status;
    }

    public interface OnSongClickListener {
        void onSongClick(List<Song> songs, int position, Song song);
    }

    public interface OnSongDeleteListener {
        void onSongDelete(int position, Song song);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        // region views

        @BindView(R.id.song_name)
        TextView  mSongName;
        @BindView(R.id.down_status)
        TextView  mDownStatus;
        @BindView(R.id.delete)
        ImageView mDelete;
        @BindView(R.id.song_filesize)
        TextView  mSongFileSize;
        @BindView(R.id.progress_bar)
        ProgressBar mProgressBar;

        // endregion

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {

                        // getItems is the MultiType adapter's full item list, and
                        // getAdapterPosition indexes into that same list. So the position also
                        // counts any rows of other types before this one, and the listener
                        // receives that full list.
                        ArrayList<Song> data = (ArrayList<Song>) getAdapter().getItems();
                        int position = getAdapterPosition();
                        // NO_POSITION clicks are ignored, so data.get never sees it.
                        if (position != RecyclerView.NO_POSITION) {
                            Song song = data.get(position);
                            itemClickListener.onSongClick(data, position, song);
                        }
                    }

                }
            });

            // The delete icon's own listener consumes its taps, so the row click does not fire as
            // well.
            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != deleteListener) {
                        // The lookup is the same as for the row click. The position passed on is
                        // the row's position in the whole adapter, not its index among the songs
                        // alone.
                        ArrayList<Song> data = (ArrayList<Song>) getAdapter().getItems();

                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            Song song = data.get(position);
                            deleteListener.onSongDelete(position, song);
                        }

                    }

                }
            });
        }

    }
}
