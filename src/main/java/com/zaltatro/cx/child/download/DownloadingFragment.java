/*
 * Shows the songs whose download record status is not 1, lets the user start, stop or delete them
 * one at a time or all at once, and keeps the list and a count line in step with the shared
 * DownloadManager. Records are read from the database on an IO thread, and the result is copied on
 * the main thread into the songs list, which the adapter shares and renders. After the first show
 * the fragment listens to DownloadManager, and each progress, completion, failure or queue
 * callback is posted to the RecyclerView so list and count changes run on the UI thread. Loading
 * and every callback use the songs list and adapter built in onViewCreated, so they rely on it
 * having run first.
 */
package com.zaltatro.cx.child.download;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.db.SongDownloadDao;
import com.zaltatro.common.filemanager.downloadengine.DownloadStatusInfo;
import com.zaltatro.common.player.constant.PlayerDialogActions;
import com.zaltatro.common.player.data.PlayerDatabase;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.CommonMessageDialog;
import com.zaltatro.cx.child.common.model.SongExtend;
import com.zaltatro.cx.child.common.player.model.SongUrlResponse;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.download.manager.DownloadManager;
import com.zaltatro.cx.child.download.adapter.DownloadingAdapter;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.recyclerview.SpaceItemDecoration;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DownloadingFragment extends BaseFragment implements View.OnClickListener,DownloadManager.DownloadListener2{
    private final static String TAG = "DownloadingFragment";

    @BindView(R.id.smart_recycler_view)
    RecyclerView mSmartRecyclerView;

    @BindView(R.id.state_view)
    StateView mStateView;

    @BindView(R.id.start_downlaod_all)
    TextView mStartDownlaodAll;
    @BindView(R.id.stop_downlaod_all)
    TextView mStopDownlaodAll;
    @BindView(R.id.delete_all)
    TextView mDeleteAll;

    @BindView(R.id.bottom_ll)
    LinearLayout mBottomLl;
    @BindView(R.id.downloading_count_tv)
    TextView mDownloadingCountTv;

    private DownloadingAdapter adapter;

    /**
     * Same instance handed to the adapter, so it is only changed in place (clear, addAll, remove);
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<Song> songs;
    private SongDownloadDao songDownloadDao;

    /**
     * Zero means no throttled click has been accepted yet; isClickTooFrequent treats it as "never
     * clicked".
     */
    private long lastClickTime = 0;
    private int clickIntervalMs = 500;//快速点击间隔

    private CommonMessageDialog deleteDialog ;
    private CommonMessageDialog deleteAllDialog;

    /**
     * Set by the delete listener and read only when the reused delete dialog is confirmed, so
     * confirmation deletes the song picked most recently.
     */
    private Song clickedSong;

    private SongApi songService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_downloading_fragment, container, false);
        // Fills the @BindView fields from the inflated view, so no view field may be touched
        // before this call.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        songService = ServiceCache.getService(SongApi.class);

        songDownloadDao = PlayerDatabase.getInstance().getDatabase().getSongDownloadDao();

        mStateView.setEmptyText(R.string.empty_downloading_story);

        SpaceItemDecoration decoration = new SpaceItemDecoration(getContext(), 1);
        decoration.setMargin(getResources().getDimensionPixelOffset(R.dimen.common_horizontal_margin));
        mSmartRecyclerView.addItemDecoration(decoration);

        songs = new ArrayList<>();
        adapter = new DownloadingAdapter(getActivity(),songs);

        // Tapping either the error or the empty state shows the spinner and reruns the same
        // database load.
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                mStateView.showLoading();
                loadDownloadingSongs();
            }

            @Override
            public void onEmptyClick() {
                mStateView.showLoading();
                loadDownloadingSongs();
            }
        });

        mSmartRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        mSmartRecyclerView.setAdapter(adapter);

        adapter.setClickListener(new DownloadingAdapter.OnSongClickListener() {
            @Override
            public void onSongClick(List<Song> songList, int position, final Song song) {
                if(DownloadManager.getInstance().isDownloading(song)){
                    DownloadManager.getInstance().removeSong(song);
                }else if(DownloadManager.getInstance().isQueued(song)){
                    DownloadManager.getInstance().removeSong(song);
                }else{
                    startDownload(song);
                }
                // This refresh runs before startDownload's network reply, so the newly queued
                // state is drawn later by the adapter refresh in onSuccess.
                mSmartRecyclerView.getAdapter().notifyDataSetChanged();
                updateDownloadingCount();
            }
        });

        adapter.setDeleteListener(new DownloadingAdapter.OnSongDeleteListener() {
            @Override
            public void onSongDelete(int position, Song song) {
                clickedSong = song;
                showDeleteDialog();
            }
        });

        mStartDownlaodAll.setOnClickListener(this);
        mStopDownlaodAll.setOnClickListener(this);
        mDeleteAll.setOnClickListener(this);
    }

    @Override
    public void onFirstShow(Bundle savedInstanceState) {
        super.onFirstShow(savedInstanceState);
        loadDownloadingSongs();
        DownloadManager.getInstance().addListener(this);
    }

    /**
     * Queries download records filtered on DownloadStatus and ordered by queue position, then fills
     * songs from the result.
     */
    private void loadDownloadingSongs(){
        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> emitter) throws Exception {
                // Runs on the IO thread through subscribeOn; the list reaches accept on the main
                // thread through observeOn.
                emitter.onNext(songDownloadDao.queryBuilder()
                        .where(SongDownloadDao.Properties.DownloadStatus.notEq(1))
                        .orderAsc(SongDownloadDao.Properties.Position).build().list());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(ResponseTransformer.create()).subscribe(new Consumer<List>() {
            @Override
            public void accept(List list) throws Exception {
                // An empty or null result leaves songs untouched and only switches to the empty
                // state; a non-empty result replaces the whole contents.
                if(list == null || list.isEmpty()){
                    mStateView.showEmpty();
                }else{
                    songs.clear();
                    songs.addAll(list);
                    mStateView.hide();
                }
                // Runs in both branches; it also notifies the adapter, which is what redraws the
                // rows just copied in.
                updateDownloadingCount();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSongProgress(final Song song, final DownloadStatusInfo info) {
        LogUtils.debugTagged(TAG, "onDownloading,song's id = " + song.song_id +
                " , info : " + info.getDownloadSize() + " , " + info.getFileSize());
        // post queues the work on the UI thread, where the adapter can be updated and redrawn.
        mSmartRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.setDownloadingSong(song, info);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onSongCompleted(final Song song) {
        LogUtils.debugTagged(TAG, "onDownloadSuccess");
        mSmartRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // A completed song leaves the list, and the empty state appears once the last one
                // is gone.
                songs.remove(song);
                if(songs.isEmpty()){
                    mStateView.showEmpty();
                }

                updateDownloadingCount();
            }
        });
    }

    @Override
    public void onSongFailed(final Song song) {
        LogUtils.debugTagged(TAG, "onDownloadFail");
        mSmartRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateDownloadingCount();
            }
        });
    }

    @Override
    public void onQueueChanged() {
        mSmartRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateDownloadingCount();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().removeListener(this);
    }

    /**
     * Analytics are logged before the checks, so taps that are ignored because the list is empty
     * or the tap is too fast are still logged.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.start_downlaod_all:
                Analytics.logEvent(getActivity(), R.string.V112_mypage_downloading_allstart);
                if(!songs.isEmpty() && !isClickTooFrequent()){
                    // The timestamp moves only when a tap is accepted: with a tap accepted at 1000
                    // ms, a tap at 1300 is ignored (300 < 500) and one at 1600 is accepted (600 >=
                    // 500).
                    lastClickTime = System.currentTimeMillis();
                    // Only songs for which isQueued is false are passed on, so songs already in
                    // the queue are not enqueued twice.
                    List<Song> songsToDownload = new ArrayList<>();
                    for(Song song : songs){
                        if(!DownloadManager.getInstance().isQueued(song)){
                            songsToDownload.add(song);
                        }
                    }
                    DownloadManager.getInstance().enqueueSongs(songsToDownload);
                }
                break;
            case R.id.stop_downlaod_all:
                Analytics.logEvent(getActivity(), R.string.V112_mypage_downloading_allstop);
                if(!songs.isEmpty() && !isClickTooFrequent()){
                    lastClickTime = System.currentTimeMillis();
                    // Stopping empties the manager's queue; the songs stay in the list and can be
                    // started again.
                    DownloadManager.getInstance().clearQueue();
                }
                break;
            case R.id.delete_all:
                Analytics.logEvent(getActivity(), R.string.V112_mypage_downloading_allcencel);
                // Deleting everything has no click throttle; it only asks for confirmation first.
                if(!songs.isEmpty()){
                    showDeleteAllDialog();
                }
                break;
        }
    }

    private void showDeleteDialog(){
        // The dialog is built once and reused; its confirm handler reads clickedSong at tap time.
        if(deleteDialog == null){
            deleteDialog = new CommonMessageDialog(getActivity(),"删除","是否删除正在下载的故事？","取消","删除");
            deleteDialog.setOnDialogClickListener(new CommonMessageDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    deleteDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    deleteDialog.dismiss();
                    deleteSong(clickedSong);
                }
            });
        }
        deleteDialog.show();
    }

    /**
     * The manager delete runs on the IO thread; list removal, count update, refresh event and
     * toast then follow on the main thread, in that order.
     */
    private void deleteSong(final Song song){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                DownloadManager.getInstance().deleteSong(song);
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(ResponseTransformer.create()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                /**
                 * 本地数据处理，删除歌曲从列表中
                 */
                songs.remove(song);
                updateDownloadingCount();

                // Posts bus event 21 so that other subscribers on the bus can react to the
                // deletion.
                postRefreshEvent();
                ToastUtil.show("已将"+song.song_name+"删除");
            }
        });

    }

    private void showDeleteAllDialog(){
        if(deleteAllDialog == null){
            deleteAllDialog = new CommonMessageDialog(getActivity(),"删除","是否删除全部正在下载的故事？","取消","删除");
            deleteAllDialog.setOnDialogClickListener(new CommonMessageDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    deleteAllDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    deleteAllDialog.dismiss();
                    deleteAllSongs();
                }
            });
        }
        deleteAllDialog.show();

    }

    private void deleteAllSongs(){
        // The queue is cleared on the main thread before the background delete starts.
        DownloadManager.getInstance().clearQueue();
        final List<Song> songsToDelete = new ArrayList<>(songs);
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // deleteSongs receives a copy of the songs list taken on the main thread. songs.clear
                // runs only later, in the result callback.
                DownloadManager.getInstance().deleteSongs(songsToDelete);
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(ResponseTransformer.create()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                songs.clear();
                updateDownloadingCount();

                postRefreshEvent();

                // Shown unconditionally, since the list has just been cleared.
                mStateView.showEmpty();
            }
        });
    }


    /**
     * Requests the song URL with type 1; on success the response body is not read, and the song is
     * only enqueued and the list redrawn.
     */
    private void startDownload(final Song song){
        songService.getSongUrlByType(song.song_id, 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ObjectResult<SongUrlResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<SongUrlResponse> result) {
                        DownloadManager.getInstance().enqueueSong(song);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Error code 10023 starts the song-info request and sets download_status
                        // to 3; every other error sets it to 2. Both paths then run onSongFailed,
                        // which only refreshes the count.
                        if (error.code == 10023) {
                            fetchSongExtend(song);
                            song.download_status = 3;
                        } else {
                            song.download_status = 2;
                        }
                        onSongFailed(song);
                        return false;
                    }
                });

    }

    /**
     * Fetches the song's details and broadcasts them as the "data" extra under the download pay
     * dialog action.
     */
    private void fetchSongExtend(final Song song){
        songService.getSongInfo(song.song_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ObjectResult<SongExtend>>() {
                    @Override
                    protected void onSuccess(ObjectResult<SongExtend> result) {
                        // getActivity returns null once the fragment is detached, so a reply that
                        // arrives after that is dropped.
                        if(result != null && result.data != null && getActivity() != null){
                            Intent intent = new Intent();
                            intent.setAction(PlayerDialogActions.downloadPayDialogAction);
                            intent.putExtra("data",result.data);
                            getActivity().sendBroadcast(intent);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // A failed info request marks the song with status 2, the same value
                        // startDownload sets for other errors.
                        song.download_status = 2;
                        onSongFailed(song);
                        return false;
                    }
                });
    }


    /**
     * Worked case: with lastClickTime 1000 and now 1499, 499 < 500 gives true; at 1500 the result
     * is false.
     */
    private boolean isClickTooFrequent(){
        return (lastClickTime != 0 && System.currentTimeMillis() - lastClickTime < clickIntervalMs);
    }

    /**
     * Redraws the list, then compares the manager's pending count with the list size: zero pending
     * gives the first message, equal counts (for example 3 and 3) give the second, and any other
     * pair (for example 2 pending of 5) gives the third. The second and third messages include the
     * count.
     */
    private void updateDownloadingCount() {
        adapter.notifyDataSetChanged();
        int count = DownloadManager.getInstance().getPendingCount(); //number of downloading stories
        int uncompleteCount = songs.size();
        if(count == 0){ //no song is downloading
            mDownloadingCountTv.setText("当前无正在下载的故事");
        }else if (count == uncompleteCount){ //all uncompleted songs are downloading
            mDownloadingCountTv.setText("正在下载"+count+"个故事");
        }else{
            mDownloadingCountTv.setText("正在下载"+count+"个故事，有部分故事未开始下载");
        }
    }

    private void postRefreshEvent(){
        BusHelper.post(new EventMessage(21));
    }

}
