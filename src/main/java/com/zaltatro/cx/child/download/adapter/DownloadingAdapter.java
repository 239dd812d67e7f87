/*
 * Lists songs as RecyclerView download rows and gives each row one state. The song set through
 * setDownloadingSong shows live progress. Other songs that DownloadManager reports as downloading
 * get a plain downloading label, queued songs get a waiting label, and the rest get a prompt
 * chosen by their download_status. Taps on a row and on its delete icon go to two optional
 * listeners along with the position and the song. The adapter never pushes progress by itself: the
 * owner stores the current song and status here, then has rows rebound, and onBindViewHolder reads
 * them at that point.
 */
package com.zaltatro.cx.child.download.adapter;

import android.content.Context;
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

import java.util.List;

public class DownloadingAdapter extends RecyclerView.Adapter<DownloadingAdapter.ViewHolder> {

    private OnSongClickListener  clickListener;
    private OnSongDeleteListener deleteListener;

    private Context     context;
    private List<Song> songs;

    /**
     * These two are set together. downloadStatus is read only when downloadingSong has the same
     * song_id as the song being bound.
     */
    private Song               downloadingSong;
    private DownloadStatusInfo downloadStatus;

    /**
     * This only stores the pair and does not notify the adapter, so visible rows change only on
     * their next bind.
     */
    public void setDownloadingSong(Song downloadingSong, DownloadStatusInfo downloadStatus) {
        this.downloadingSong = downloadingSong;
        this.downloadStatus = downloadStatus;
    }

    public DownloadingAdapter(Context context, List<Song> songs) {
        this.songs = songs;
        this.context = context;
    }

    @Override
    public DownloadingAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new ViewHolder(LayoutInflater.from(context)
                                            .inflate(R.layout.downloading_item_story,
                                                     viewGroup,
                                                     false));
    }

    @Override
    public void onBindViewHolder(DownloadingAdapter.ViewHolder holder, int i) {
        Song song = songs.get(i);
        holder.mSongName.setText(song.song_name);
        // Songs with a price above 0 get the pay tag drawable on the right. The else branch clears
        // it so a reused holder does not keep another song's tag.
        if (song.price > 0) {
            holder.mSongName.setCompoundDrawablesWithIntrinsicBounds(0,
                                                                     0,
                                                                     R.drawable.kid_me_download_tag_pay,
                                                                     0);
        } else {
            holder.mSongName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The colour is reset first because only the download_status 2 branch switches to the
        // error colour. Without this reset, a reused holder would keep the error colour for a
        // different song.
        holder.mDownStatus.setTextColor(holder.itemView.getResources()
                                                       .getColor(R.color.common_text_3));
        // Downloading is checked before queued, and only songs that are neither fall through to
        // the download_status prompts.
        if (DownloadManager.getInstance()
                           .isDownloading(song)) {
            // Live progress is drawn only for the song stored through setDownloadingSong, matched
            // by song_id.
            if (downloadingSong != null && downloadingSong.song_id == song.song_id) {
                holder.mDownStatus.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mSongFileSize.setVisibility(View.VISIBLE);

                // This gives the percent done: for example, 3,000,000 downloaded of 12,000,000
                // gives 300,000,000 / 12,000,000 = 25.
                int progress = (int) ((downloadStatus.getDownloadSize() * 100) /
                                              downloadStatus.getFileSize());
                holder.mProgressBar.setProgress(progress);

                // The text shows downloaded and total size as two FileUtils.formatFileSize results
                // joined by " / ".
                holder.mSongFileSize.setText(FileUtils.formatFileSize(downloadStatus.getDownloadSize()) +
                                                     " / " +
                                                     FileUtils.formatFileSize(downloadStatus.getFileSize()));

            } else {
                holder.mDownStatus.setVisibility(View.VISIBLE);
                holder.mSongFileSize.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.GONE);
                // The label reads "downloading". This song is in progress but is not the one whose
                // status was stored.
                holder.mDownStatus.setText("正在下载");
            }
        } else if (DownloadManager.getInstance()
                                  .isQueued(song)) {
            holder.mDownStatus.setVisibility(View.VISIBLE);
            holder.mSongFileSize.setVisibility(View.GONE);
            holder.mProgressBar.setVisibility(View.GONE);
            // The label reads "waiting to download...".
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
                //下载失败
                holder.mDownStatus.setTextColor(holder.itemView.getResources()
                                                               .getColor(R.color.download_error));
                holder.mDownStatus.setText("下载失败，点击重试");
            } else if (song.download_status == 3) {
                holder.mDownStatus.setText("点击购买后继续下载");
            }
        }
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public void setClickListener(OnSongClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDeleteListener(OnSongDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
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
                    if (null != clickListener) {
                        int position = getAdapterPosition();
                        // A tap while the holder has no current adapter position is ignored, so
                        // songs.get is never called with NO_POSITION.
                        if (position != RecyclerView.NO_POSITION) {
                            Song song = songs.get(position);
                            clickListener.onSongClick(songs, position, song);
                        }
                    }

                }
            });

            // The delete icon's own listener consumes its taps, so they do not also trigger the
            // row click.
            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != deleteListener) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            Song song = songs.get(position);
                            deleteListener.onSongDelete(position, song);
                        }
                    }

                }
            });
        }

    }

}
