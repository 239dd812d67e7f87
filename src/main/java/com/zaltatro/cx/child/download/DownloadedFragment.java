/*
 * Lists the stories already downloaded to the device, with play-all, delete-one and delete-all
 * actions. On first show it reads finished records (status 1) from the download table on a
 * background thread, sorted by position in descending order. It deletes records whose files no
 * longer pass the downloaded check and shows the rest. It also listens to DownloadManager: songs
 * completed while that query runs are buffered in mLocalSongs and merged into the result, and
 * later completions are put at the top of the list. Each delete runs on the io scheduler, then on
 * the main thread it updates the list, the count and the empty state and posts a bus event.
 */
package com.zaltatro.cx.child.download;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.db.SongDownloadDao;
import com.zaltatro.common.filemanager.downloadengine.DownloadStatusInfo;
import com.zaltatro.common.player.data.PlayerDatabase;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.BottomMenuDialog;
import com.zaltatro.cx.child.common.dialog.CommonMessageDialog;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.PlayerUtil;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.download.adapter.DownloadedAdapter;
import com.zaltatro.cx.child.download.manager.DownloadManager;
import com.zaltatro.cx.child.download.util.SongDownloadUtils;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.util.ToastUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DownloadedFragment extends BaseFragment implements View.OnClickListener, DownloadManager.DownloadListener2 {

    @BindView(R.id.smart_recycler_view)
    RecyclerView mSmartRecyclerView;
    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.song_count)
    TextView mSongCount;
    @BindView(R.id.song_play_all)
    TextView mSongPlayAll;
    @BindView(R.id.song_delete_all)
    ImageView mSongDeleteAll;

    private DownloadedAdapter mAdapter;
    /**
     * The same list instance the adapter was built with, so changes here show up after
     * notifyDataSetChanged.
     */
    private List<Song> mSongs;
    /**
     * Buffers songs that finish downloading while loadSongs is running. It is cleared after each
     * load result has been applied.
     */
    private List<Song> mLocalSongs;

    private BottomMenuDialog mBottomMenu;
    private Song mSelectedSong;
    /**
     * Created once and reused. Its confirm action reads mSelectedSong at the time of the click.
     */
    CommonMessageDialog mDeleteDialog;
    CommonMessageDialog mDeleteAllDialog;

    /**
     * False from the start of loadSongs until its result is applied. It decides whether a
     * completed song is buffered or added straight to the list.
     */
    boolean mLoaded = false;

    private SongDownloadDao mSongDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_downloaded_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The DAO must be set here, before onFirstShow starts the query that uses it.
        mSongDao = PlayerDatabase.getInstance().getDatabase().getSongDownloadDao();

        mStateView.setEmptyText(R.string.empty_downloaded_story);

        mSongPlayAll.setOnClickListener(this);
        mSongDeleteAll.setOnClickListener(this);

        mSongs = new ArrayList<>();
        mLocalSongs = new ArrayList<>();
        mAdapter = new DownloadedAdapter(getActivity(), mSongs);
        mAdapter.setSongClickListener(new DownloadedAdapter.OnSongClickListener() {
            @Override
            public void onSongClick(List<Song> songList, int position, Song song) {
                PlayerUtil.playList(getActivity(), songList, position);
            }
        });
        mAdapter.setOperationListener(new DownloadedAdapter.OnSongOperationListener() {
            @Override
            public void onOperationClick(int position, Song song) {
                mSelectedSong = song;
                showMenu();
            }
        });
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                // Both the error and empty states retry by showing the loading view and running
                // the query again.
                mStateView.showLoading();
                loadSongs();
            }

            @Override
            public void onEmptyClick() {
                mStateView.showLoading();
                loadSongs();
            }
        });
        mSmartRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mSmartRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onFirstShow(Bundle savedInstanceState) {
        super.onFirstShow(savedInstanceState);

        loadSongs();
        // If a song completes before the query result arrives, it is buffered, because mLoaded is
        // still false.
        DownloadManager.getInstance().addListener(this);
    }

    private void refreshCount() {
        // Returns early when the fragment has no context, which avoids calling getString on null.
        if (getContext() == null) {
            return;
        }
        mAdapter.notifyDataSetChanged();
        // The format receives the size as text, so three songs pass "3".
        mSongCount.setText(String.format(getContext().getString(R.string.like_song_count_format), String.valueOf(mSongs.size())));
    }

    private void loadSongs() {
        // Reset first, so completions that arrive during the query go to mLocalSongs rather than
        // mSongs.
        mLoaded = false;

        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> e) throws Exception {
                // The empty WhereCondition array only fills the varargs parameter, so status 1 is
                // the only filter.
                List<Song> songs = mSongDao.queryBuilder()
                        .where(SongDownloadDao.Properties.DownloadStatus.eq(1), new WhereCondition[0])
                        .orderDesc(SongDownloadDao.Properties.Position).build()
                        .list();
                // drop records whose downloaded file is no longer valid
                for (int i = songs.size()-1; i >= 0; i--) {
                    // Going from the last index down keeps the indices still to be visited valid
                    // after each remove.
                    Song song = songs.get(i);
                    if (!SongDownloadUtils.isSongDownloaded(song)) {
                        // A record whose file fails the check is deleted from the table and its
                        // engine download is cancelled, so it does not come back on the next load.
                        mSongDao.deleteByKey(song.song_id);
                        DownloadManager.getInstance().cancelEngineDownload(song);
                        songs.remove(song);
                    }
                }
                e.onNext(songs);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.create())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List songs) throws Exception {
                        mLoaded = true;
                        // With no valid records, the list shows only the buffered completions, or
                        // the empty state if there are none.
                        if (songs == null || songs.isEmpty()) {
                            mSongs.clear();
                            mSongs.addAll(mLocalSongs);
                            if (mSongs.isEmpty()) {
                                mStateView.showEmpty();
                            } else {
                                mStateView.hide();
                                refreshCount();
                            }
                        } else {
                            mSongs.clear();
                            // Buffered completions come first, followed by queried songs not
                            // already among them.
                            mSongs.addAll(mergeSongs(songs, mLocalSongs));
                            mStateView.hide();
                            refreshCount();
                        }
                        // Runs after addAll has copied the elements into mSongs, so clearing the
                        // buffer does not empty the list.
                        mLocalSongs.clear();
                    }
                });
    }

    /**
     * With an empty buffer, returns the queried list unchanged. Otherwise it appends each queried
     * song not already in the buffer (by equals) to the buffer and returns the buffer itself,
     * changing it in place. For example, buffer [D] and query [C, B] give [D, C, B], and buffer
     * [C] and query [C, B] give [C, B].
     */
    private List<Song> mergeSongs(List<Song> songs, List<Song> localSongs) {
        if (!localSongs.isEmpty()) {
            for (Song lastSong : songs) {
                if (!localSongs.contains(lastSong)) {
                    localSongs.add(lastSong);
                }
            }
            songs = localSongs;
        }
        return songs;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with addListener in onFirstShow, so callbacks stop once the views are gone.
        DownloadManager.getInstance().removeListener(this);
    }

    @Override
    public void onSongProgress(Song song, DownloadStatusInfo downloadStatusInfo) { }

    @Override
    public void onSongCompleted(final Song song) {
        // Posting to a view runs the update on the UI thread, where mLoaded, mSongs and the views
        // are read and changed.
        mSmartRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!mLoaded) {
                    mLocalSongs.add(song);
                } else {
                    // The first song added after an empty load has to hide the empty state.
                    if (mSongs.isEmpty()) {
                        mStateView.hide();
                    }
                    // Inserted at index 0, so the newest download is on top, matching the
                    // descending order of the query.
                    mSongs.add(0, song);
                    refreshCount();
                }
            }
        });
    }

    @Override
    public void onSongFailed(Song song) { }

    @Override
    public void onQueueChanged() { }

    private void showMenu() {
        mBottomMenu = new BottomMenuDialog(getContext());
        BottomMenuDialog.MenuItem menuItem = new BottomMenuDialog.MenuItem(R.drawable.kid_bottom_list_icon_clean_selector, "删除");
        mBottomMenu.addItem(menuItem);
        mBottomMenu.setOnItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public boolean onItemClick(int index, BottomMenuDialog.MenuItem item) {
                mBottomMenu.dismiss();
                showDeleteDialog();
                return false;
            }
        });
        mBottomMenu.show();
    }

    private void showDeleteDialog() {
        // The dialog is built lazily on first use and then shown again for later deletions.
        if (mDeleteDialog == null) {
            mDeleteDialog = new CommonMessageDialog(getActivity(), "删除", "是否删除已下载的故事？", "取消", "删除");
            mDeleteDialog.setOnDialogClickListener(new CommonMessageDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    mDeleteDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    mDeleteDialog.dismiss();
                    // Deletes whichever song's menu was opened last, because mSelectedSong is read
                    // only when confirm is pressed.
                    deleteSong(mSelectedSong);
                }
            });
        }
        mDeleteDialog.show();
    }

    private void showDeleteAllDialog(final List<Song> songs) {
        // A new dialog is built each time, so the listener captures the songs list passed for this
        // call.
        mDeleteAllDialog = new CommonMessageDialog(getActivity(), "删除", "是否删除全部已下载的故事？", "取消", "删除");
        mDeleteAllDialog.setOnDialogClickListener(new CommonMessageDialog.OnClickListener() {
            @Override
            public void onCancel() {
                mDeleteAllDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                mDeleteAllDialog.dismiss();
                deleteAllSongs(songs);
            }
        });
        mDeleteAllDialog.show();
    }

    private void deleteSong(final Song song) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // The data removal runs on the io thread, and the result handler below runs on the
                // main thread.
                DownloadManager.getInstance().deleteSongData(song);
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.create())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Removed by equals, then the count and empty state are updated to match.
                        mSongs.remove(song);
                        refreshCount();
                        ToastUtil.show("已将" + song.song_name + "删除");
                        if (mSongs.isEmpty()) {
                            mStateView.showEmpty();
                        }
                        // The bus event is sent after both single and bulk deletions.
                        postSongsChanged();
                    }
                });
    }

    private void deleteAllSongs(final List<Song> songs) {
        // The loading indicator shown here is hidden by hideLoading2 in the success handler.
        showDefaultLoading();

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                DownloadManager.getInstance().deleteSongsData(songs);
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.create())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        hideLoading2();
                        // Removes only the songs in the copy, so a song added to mSongs after the
                        // dialog opened stays in the list.
                        mSongs.removeAll(songs);
                        refreshCount();
                        if (mSongs.isEmpty()) {
                            mStateView.showEmpty();
                        }
                        postSongsChanged();
                    }
                });

    }

    private void postSongsChanged() {
        BusHelper.post(new EventMessage(21));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.song_delete_all:
                // Passes a copy, so the background delete works on a list that the main thread
                // does not change; the success handler removes those songs afterwards.
                showDeleteAllDialog(new ArrayList<>(mSongs));
                Analytics.logEvent(getActivity(), R.string.V112_mypage_alreadydownload_allcencel);
                break;
            case R.id.song_play_all:
                // Plays the whole current list starting from the first song.
                PlayerUtil.playList(getActivity(), mSongs, 0, true);
                Analytics.logEvent(getActivity(), R.string.V112_mypage_alreadydownload_allplay);
                break;
        }
    }
}
