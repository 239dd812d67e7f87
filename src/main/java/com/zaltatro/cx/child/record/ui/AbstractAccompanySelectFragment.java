/*
 * Base screen for picking accompaniment tracks; subclasses fill the list (loadData) and handle
 * paging (onItemMoved). Tapping a row's download control moves it between 0 (not added), 1
 * (downloading) and 2 (added). A cached file goes straight to 2. Otherwise the fragment asks the
 * API for the URL, stores the model in downloadingMap under its song hash and starts the shared
 * DownloadEngine. Engine callbacks look models up by that hash, update progress and state on the
 * UI thread, save finished tracks through the DAO and post bus events 9 and 10. Event 9 also comes
 * back here to keep matching rows in step. onDestroyView unregisters and stops unfinished
 * downloads.
 */
package com.zaltatro.cx.child.record.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.DownloadOption;
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.downloadengine.DownloadStatusInfo;
import com.zaltatro.common.filemanager.downloadengine.Engine;
import com.zaltatro.common.filemanager.downloadengine.entity.FileDownloadState;
import com.zaltatro.common.filemanager.downloadengine.entity.KGDownloadKey;
import com.zaltatro.common.player.kugouplayer.MediaProbe;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccompanyApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.widget.SmartRecyclerView;
import com.zaltatro.cx.child.greendao.generated.AccompanyModelDao;
import com.zaltatro.cx.child.record.player.AccompanyPlayer;
import com.zaltatro.cx.child.record.player.BasePlayer;
import com.zaltatro.cx.child.record.adapter.AccompanyItemBinder;
import com.zaltatro.cx.child.record.util.SongDownloadUtils;
import com.zaltatro.cx.child.record.model.AccompanyModel;
import com.zaltatro.cx.child.record.widget.AccompanyDownloadView;
import com.zaltatro.cx.common.app.BaseApplication;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.DensityUtil;
import com.zaltatro.cx.common.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public abstract class AbstractAccompanySelectFragment extends BaseFragment {
    @BindView(R.id.smart_recycler_view)
    SmartRecyclerView mSmartRecyclerView;

    protected AccompanyApi apiService;
    protected AccompanyModelDao accompanyDao;
    private AccompanyItemBinder itemBinder;
    //全局单例
    private DownloadEngine downloadEngine;
    //下载中歌曲队列
    private HashMap<String, AccompanyModel> downloadingMap;
    /**
     * Filled from the "list" Parcelable argument before loadData runs, so subclasses can read it
     * there.
     */
    protected List<AccompanyModel> accompanies;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.record_accompany_select_fragment, null);
        ButterKnife.bind(this, view);// 注入
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered first so onEventMainThread gets state updates from the moment the view
        // exists; onDestroyView unregisters it.
        BusHelper.register(this);
        apiService = ServiceCache.getService(AccompanyApi.class);
        accompanyDao = ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getAccompanyModelDao();
        accompanies = getArguments().getParcelableArrayList("list");
        loadData();
        // Creates itemBinder, which the player listener below and the download callbacks use, and
        // triggers the first reload.
        initRecyclerView();
        downloadEngine = DownloadEngine.getInstance(BaseApplication.getInstance());
        downloadEngine.addDownloadCallback(downloadCallback);
        downloadingMap = new HashMap<>();
        // Only onStart marks a row as playing, using the player's current model. Stop, pause,
        // error and completion all clear it. Each event redraws the whole list.
        AccompanyPlayer.getInstance().addListener(new BasePlayer.PlayerListener() {
            @Override
            public void onStart() {
                itemBinder.setPlayingModel(AccompanyPlayer.getInstance().getCurrentModel());
                mSmartRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onStop() {
                itemBinder.setPlayingModel(null);
                mSmartRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onPause() {
                itemBinder.setPlayingModel(null);
                mSmartRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError() {
                itemBinder.setPlayingModel(null);
                mSmartRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onComplete() {
                itemBinder.setPlayingModel(null);
                mSmartRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    public abstract void loadData();


    private void initRecyclerView(){
        itemBinder = new AccompanyItemBinder();
        mSmartRecyclerView.setEnableRefresh(false);
        mSmartRecyclerView.sendPageEvent(DensityUtil.dpToPx(getContext(), 22), true, true);
        mSmartRecyclerView.registerItemBinder(AccompanyModel.class, itemBinder);
        // The list's page loads go straight to the subclass with the same page and pageSize.
        mSmartRecyclerView.setEventListener(new SmartRecyclerView.SimplePageListener(){
            @Override
            public void onLoad(int page, int pageSize) {
                onItemMoved(page,pageSize);
            }

        });
        mSmartRecyclerView.reload();
        itemBinder.setItemListener(new AccompanyItemBinder.ItemActionListener() {
            @Override
            public void onDownloadClick(List<AccompanyModel> dataSource, int position, AccompanyModel data, AccompanyDownloadView accompanyDownloadView) {
                // Example: a row in state 0 with no cached file goes to 1 and starts downloading.
                // With a cached file it goes to 2 and posts event 9. A row in state 2 goes back to
                // 0 and posts event 9. Taps on a row in state 1 are ignored.
                if (data.operationState == 0) {
                    // Besides answering, isCached stores the cached file's path in the model when
                    // it returns true.
                    if (SongDownloadUtils.isCached(data)) {
                        data.operationState = 2;
                        mSmartRecyclerView.getAdapter().notifyItemChanged(position);
                        postItemUpdate(data);
                    } else {
                        data.operationState = 1;
                        mSmartRecyclerView.getAdapter().notifyItemChanged(position);
                        startDownload(data, position);
                    }
                } else if (data.operationState == 2) {
                    data.operationState = 0;
                    mSmartRecyclerView.getAdapter().notifyItemChanged(position);
                    postItemUpdate(data);
                }
            }

            @Override
            public void onItemClick(List<AccompanyModel> dataSource, int position, AccompanyModel data) {
                // A row tap only plays the track; it never changes download state.
                AccompanyPlayer.getInstance().play(data);
            }
        });
    }

    /**
     * Called with the page and page size each time the list asks for more items.
     */
    public abstract void onItemMoved(int page,int pageSize);


    // 9：列表项状态变化
    public void postItemUpdate(AccompanyModel data) {
        // Code 9 reaches every registered subscriber, including this fragment's own
        // onEventMainThread.
        EventMessage messageObj = new EventMessage(9);
        messageObj.payload = data;
        BusHelper.post(messageObj);
    }

    // 10：伴奏下载成功
    public void postDownloadSuccess(AccompanyModel data) {
        // Posted only when a download finishes, not when a row is added from an existing cache.
        EventMessage messageObj = new EventMessage(10);
        messageObj.payload = data;
        BusHelper.post(messageObj);
    }


    /**
     * 开始下载过程
     */
    private void startDownload(AccompanyModel data, int dataPosition) {
        // The request runs on the IO scheduler and results arrive on the main thread, so
        // handleError can redraw the row directly.
        apiService.getAccompanyUrl(data.getSong_id()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new BaseObserver<ObjectResult<AccompanyModel>>() {
                    @Override
                    protected void onSuccess(ObjectResult<AccompanyModel> result) {
                        // Only the URL is taken from the server result; the rest of the row's
                        // model stays as it was.
                        data.url = result.data.url;
                        // The hash is the key everywhere: downloadingMap, the engine key and the
                        // cache file name. Two songs with one hash would share a single entry and
                        // file.
                        final String key = data.getSong_hash(); //保证歌曲hash唯一性
                        File iSolatedFile = new File(SongDownloadUtils.getCachePath(key)); //绝对路径
                        // Creates the folder before the engine writes to the target path.
                        iSolatedFile.getParentFile().mkdirs();

                        DownloadOption downloadOption = SongDownloadUtils.createDownloadOption(iSolatedFile.getAbsolutePath());
                        String[] urls = new String[]{data.url};
                        // Saved so engine callbacks, which only get the key, can redraw the right
                        // row.
                        data.setPosition(dataPosition);
                        // Guarded because engine callbacks also read and remove entries, not
                        // always on this thread.
                        synchronized (downloadingMap) {
                            downloadingMap.put(key, data);
                        }

                        KGDownloadKey kgDownloadKey = new KGDownloadKey(key, SongDownloadUtils.resolveCacheDir(key), 0, urls, "", key);
                        boolean isSuccess = downloadEngine.startDownload(kgDownloadKey, false, downloadOption);
                        LogUtils.debugTagged("AbstractAccompanySelectFragment", "播放网络：" + isSuccess + ":" + key);
                    }

                    @Override
                    protected boolean handleError(BaseError baseError) {
                        // A failed URL request puts the row back to 0 so it can be tapped again.
                        data.setOperationState(0);
                        mSmartRecyclerView.getAdapter().notifyItemChanged(dataPosition);
                        return false;
                    }
                });
    }


    private Engine.IDownloadCallback downloadCallback = new Engine.IDownloadCallback() {
        @Override
        public void onDownloadStateChanged(final String key, DownloadStateInfo downloadStateInfo) {
            LogUtils.debugTagged("AbstractAccompanySelectFragment", "onDownloadStateChanged:" + AbstractAccompanySelectFragment.this.getClass().getSimpleName() + " , " + downloadStateInfo.toString() + ", state = " + downloadStateInfo.getFileDownloadState());
            if (downloadStateInfo.getFileDownloadState() == FileDownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                final AccompanyModel model;
                synchronized (downloadingMap) {
                    LogUtils.debugTagged("AbstractAccompanySelectFragment", "download success :" + AbstractAccompanySelectFragment.this.getClass().getSimpleName() + " , downlaodMap size = " + downloadingMap.size());
                    // The engine is shared, so every fragment's callback sees every key. A null
                    // here means the download was not started by this fragment, and it is ignored.
                    model = downloadingMap.get(key);
                }
                if (model != null) {
                    String filePath = SongDownloadUtils.getCachePath(model.song_hash);
                    model.setFilePath(filePath);
                    // View and adapter changes are posted to the list's UI queue, because this
                    // callback need not run on the main thread.
                    mSmartRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if(null != model){
                                model.setProgress(100);
                                model.setOperationState(2);
                                mSmartRecyclerView.getAdapter().notifyItemChanged(model.position);
                                synchronized (downloadingMap) {
                                    // The entry is removed only after the row shows 100% and state
                                    // 2. Then events 9 and 10 go out with the same model.
                                    downloadingMap.remove(key);
                                }
                                postItemUpdate(model);
                                postDownloadSuccess(model);
                            }
                        }
                    });
                    // Runs on the callback thread right away, usually before the posted UI update.
                    accompanyDao.insertOrReplace(model); //存入缓存表
                    if (LogUtils.isEnabled()) {
                        new MediaProbe(downloadStateInfo.getTargetPath());
                    }
                    LogUtils.debugTagged("AbstractAccompanySelectFragment", key + ":缓存成功");
                    // isCached treats an existing info file as an unfinished download, so it is
                    // removed once the file is complete. For hash "ab" both methods point to
                    // .../accompany/info_ab.kge.info.
                    File infoFile = new File(SongDownloadUtils.getInfoFilePath(key));
                    if (infoFile.isFile())
                        infoFile.delete();
                }
            }

            // On failure the row returns to 0 and its map entry is dropped on the UI thread, then
            // a message is chosen from the error code.
            if (downloadStateInfo.getFileDownloadState() == FileDownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                mSmartRecyclerView.post(new Runnable() {

                    @Override
                    public void run() {
                        final AccompanyModel record = downloadingMap.get(key);
                        if(null != record){
                            record.setOperationState(0);
                            mSmartRecyclerView.getAdapter().notifyItemChanged(record.position);
                            synchronized (downloadingMap) {
                                downloadingMap.remove(key);
                            }
                        }
                    }
                });

                int error = downloadStateInfo.getError();
                LogUtils.debugTagged("AbstractAccompanySelectFragment", key + ":缓存失败:" + downloadStateInfo.getError());
                // Codes outside the listed groups show their raw number. Order inside the switch
                // does not matter, so case 114 after default is still matched.
                switch (error) {
                    // 网络相关错误
                    case 102:
                    case 103:
                    case 108:
                    case 111:
                    case 112:
                    case 113:
                    case 117:
                        ToastUtil.show("缓存失败:" + "网络错误");
                        break;
                    // 文件访问错误
                    case 104:
                    case 105:
                    case 106:
                        ToastUtil.show("缓存失败:" + "文件无法访问");
                        break;
                    default:
                        ToastUtil.show("缓存失败:" + downloadStateInfo.getError());
                        break;
                    case 114:
                        // A 416 status in the error detail shows no toast. It deletes the engine's
                        // record for that key and the info file.
                        if (!TextUtils.isEmpty(downloadStateInfo.getErrorDetail())
                                && downloadStateInfo.getErrorDetail().indexOf("httpErrorCode=416") >= 0) {
                            LogUtils.debugTagged("AbstractAccompanySelectFragment", key + "发生了416错误，删除缓存再进行一次播放");
                            downloadEngine.deleteDownload(downloadStateInfo.getKey());
                            File infoFile = new File(SongDownloadUtils.getInfoFilePath(key));
                            if (infoFile.isFile() || infoFile.length() > 1024 * 1024) //需删除缓存再进行一次播放
                                infoFile.delete();
                        } else {
                            ToastUtil.show("缓存失败:" + "网络错误");
                        }
                        break;
                }
            }
        }

        @Override
        public void onDownloadStatus(final String key, DownloadStatusInfo downloadStatusInfo) {
            LogUtils.debugTagged("AbstractAccompanySelectFragment", "onDownloadStatus: " + AbstractAccompanySelectFragment.this.getClass().getSimpleName() + " , " + key + "," + downloadStatusInfo.toString());

            // Uses long arithmetic before the int cast. For example, 3,000,000 of 4,000,000 bytes
            // gives 300,000,000 / 4,000,000 = 75.
            int percent = (int) (downloadStatusInfo.getDownloadSize() * 100 / downloadStatusInfo.getFileSize());
            LogUtils.debugTagged("AbstractAccompanySelectFragment", "onDownloadStatus:" + key + ", , the percent = " + percent);
            final int final_percent = percent;

            mSmartRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Only rows this fragment started are updated, and each update also forces
                    // state 1.
                    final AccompanyModel record = downloadingMap.get(key);
                    if(null != record){
                        record.setProgress(final_percent);
                        record.setOperationState(1);
                        mSmartRecyclerView.getAdapter().notifyItemChanged(record.position);
                    }
                }
            });

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the callback first means later stop events no longer reach this fragment's
        // views.
        downloadEngine.removeDownloadCallback(downloadCallback);
        // Finished and failed downloads have already left the map, so only unfinished ones are
        // stopped, each by its song hash.
        for (Map.Entry<String, AccompanyModel> entry : downloadingMap.entrySet()) {
            String hash = entry.getKey();
            downloadEngine.stopDownload(hash, 0);
        }
        BusHelper.unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMessage event){
        switch (event.code){
            // 列表项状态变化
            case 9:
                AccompanyModel model = (AccompanyModel) event.payload;
                // indexOf relies on AccompanyModel.equals, so a payload from another screen finds
                // the row with the same song_id. Only its operationState is copied.
                int pos = mSmartRecyclerView.getAdapter().getItems().indexOf(model);
                if (pos < 0) break;
                AccompanyModel l = (AccompanyModel) mSmartRecyclerView.getAdapter().getItems().get(pos);
                l.operationState = ((AccompanyModel) event.payload).getOperationState();
                mSmartRecyclerView.getAdapter().notifyItemChanged(pos);
                break;
        }
    }
}
