/*
 * Runs song playback as one shared player that chooses a source for each song and feeds it to the
 * inherited engine. playSong tries the finished-download cache, then the temporary cache, and
 * otherwise checks storage and network, asks urlProvider for a URL and starts a download whose
 * stream plays while it fills. All three paths end in playNow, which configures and prepares
 * currentSource. Download engine callbacks report progress for currentSource and turn failures
 * into text messages and error codes, while lifecycle overrides forward events to the playlist,
 * buffer and history listeners. A Handler drives the sleep timer.
 */
package com.zaltatro.common.manager;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;

import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.DownloadOption;
import com.zaltatro.common.filemanager.downloadengine.DownloadSpeedPriority;
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.downloadengine.DownloadStatusInfo;
import com.zaltatro.common.filemanager.downloadengine.Engine;
import com.zaltatro.common.filemanager.downloadengine.entity.FileDownloadState;
import com.zaltatro.common.filemanager.downloadengine.entity.KGDownloadKey;
import com.zaltatro.common.player.constant.PlayerDialogActions;
import com.zaltatro.common.player.api.ErrorListener;
import com.zaltatro.common.player.api.HistoryStore;
import com.zaltatro.common.player.api.PlaybackActions;
import com.zaltatro.common.player.api.PlayerEventListener;
import com.zaltatro.common.player.api.PlaylistListener;
import com.zaltatro.common.player.api.SongChangeListener;
import com.zaltatro.common.player.core.StreamInfo;
import com.zaltatro.common.player.kugouplayer.MediaProbe;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.common.app.BaseApplication;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.NetworkUtil2;

import java.io.File;

public class KGPlayerManager extends AbstractPlayer<Song> implements Engine.ICheckNatCallback,
        Engine.IDownloadCallback, ErrorListener, PlaybackActions {
    public String logTag = "KGPlayerManager";
    public static KGPlayerManager sInstance;
    /**
     * Serialises the inherited play, pause, stop, reset and onError calls with one another and
     * with stopping a download; syncLock separately guards playNext and previous.
     */
    private Object stateLock = new Object();
    public byte[] syncLock = new byte[0];
    private PlaylistListener playbackListener;


    private ErrorListener messageListener;


    public void setPlaybackListener(PlaylistListener listener) {
        playbackListener = listener;
    }

    public void setMessageListener(ErrorListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * Created once in the constructor and reused for every song; its file key decides whose
     * progress and completion are reported, and its ready flag is set false only by
     * startNetworkDownload.
     */
    private StreamInfo currentSource;
    private DownloadEngine downloadEngine;

    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, so that thread
     * must have one, and sleep-timer callbacks run on it.
     */
    private Handler handler = new Handler();

    private HistoryStore progressListener;

    public void setUrlProvider(SongChangeListener provider) {
        urlProvider = provider;
    }

    public void setProgressListener(HistoryStore listener) {
        progressListener = listener;
    }

    public HistoryStore getProgressListener() {
        return progressListener;
    }

    private SongChangeListener urlProvider;
    /**
     * Its methods are called in these pairings whatever their names: item change calls onEnded,
     * onBeforePlay calls onSeeked, completion calls onPaused, pause calls onError, stop calls
     * onBuffering, errors call onStopped, prepared calls onPrepared and play calls onStarted.
     */
    private PlayerEventListener bufferListener;

    public void setBufferListener(PlayerEventListener bufferListener) {
        this.bufferListener = bufferListener;
    }

    @Override
    public void seekTo(int position) {
        super.seekTo(position);
    }

    @Override
    public void onDownloadStateChanged(String key, DownloadStateInfo state) {
        LogUtils.debugTagged(logTag, "onDownloadStateChanged:" + state.toString());


        // On success the matching song reports 100 percent and its .info marker is deleted;
        // playFromTempCache refuses any file whose marker still exists, so this deletion is what
        // lets the file be played from cache later.
        if (state.getFileDownloadState() == FileDownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
            if (currentSource != null && key.equals(currentSource.getFileKey())) {
                currentSource.notifyListener(100);
            }
            if (LogUtils.isEnabled()) {
                MediaProbe probe = new MediaProbe(state.getTargetPath());
            }
            LogUtils.debugTagged(logTag, key + ":缓存成功");

            // For key abc, getInfoPath returns the temp directory plus info_abc.kge.info, the same
            // name that playFromTempCache checks.
            File f = new File(getInfoPath(key));
            if (f.isFile()) {
                f.delete();
            }
        }

        // Every failure first resets the player, so playback stops before a message is chosen.
        if (state.getFileDownloadState() == FileDownloadState.FILE_DOWNLOAD_STATE_FAILED) {
            LogUtils.debugTagged(logTag, key + ":缓存失败:" + state.getError());
            reset();
            switch (state.getError()) {
                // Error 114 whose detail contains httpErrorCode=416 drops the stored download and
                // its marker, clears prepared and calls play again, returning before the shared
                // error tail; 114 without that detail has no break and falls into the
                // network-error group.
                case 114:
                    if (!TextUtils.isEmpty(state.getErrorDetail()) && state.getErrorDetail().indexOf("httpErrorCode=416") >= 0) {
                        LogUtils.debugTagged(logTag, key + "发生了416错误，删除缓存再进行一次播放");
                        //先删除重新来
                        downloadEngine.deleteDownload(state.getKey());

                        File f = new File(getInfoPath(key));
                        if (f.isFile() || f.length() > 1024 * 1024) {
                            f.delete();
                        }
                        prepared = false;
                        play();

                        return;
                    }

                    // 其实要类似网络错误的提示
                case 102:
                case 103:
                case 108:
                case 111:
                case 112:
                case 113:
                case 117:
                    onError("缓存失败:网络错误");
                    break;

                // Codes 104 to 106 report an inaccessible file and 115 low storage; any other code
                // has its number appended to the generic cache-failure text.
                case 104:
                case 105:
                case 106:
                    onError("缓存失败:文件无法访问");
                    break;


                case 115:
                    onError("缓存失败:手机空间不足");
                    break;
                default:
                    onError("缓存失败:" + state.getError());
                    break;
            }
            // Every failure except the 416 retry ends with the same setVolume(7) and
            // onError(10, 0) pair, whichever message was sent.
            setVolume(7);
            onError(10, 0);
        }
    }

    @Override
    public void onDownloadStatus(String key, DownloadStatusInfo status) {
        if (LogUtils.isEnabled()) {
            LogUtils.debugTagged(logTag, "onDownloadStatus:" + key + "," + status.toString());
        }
        // Percent is computed in long before narrowing: 3,000,000 of 6,000,000 bytes gives
        // 300,000,000 / 6,000,000 = 50; a fileSize of 0 throws ArithmeticException.
        int progress = (int) ((status.getDownloadSize() * 100) / status.getFileSize());

        // Progress for any key other than the current song's stops that download, so only the
        // current song keeps downloading.
        if (key.equals(currentSource.getFileKey())) {
            currentSource.notifyListener(progress);
        } else {
            stopDownload(key);
            LogUtils.debugTagged(logTag, key + ":不是当前歌曲，当前歌曲是：" + currentSource.getFileKey());

        }
    }

    /**
     * NAT check results are only logged, and failures are ignored.
     */
    @Override
    public void onCheckNatResult(String path, int natType, int time) {

        LogUtils.debugTagged(TAG, "onCheckNatResult:" + path);


    }


    @Override
    public void onCheckNatFailed() {

    }


    /**
     * Private, so instances come only from getInstance; the download engine receives this object
     * as both its NAT and download callback, which is how engine events reach the methods above.
     */
    private KGPlayerManager() {

        fadeEnabled = true;
        currentSource = new StreamInfo();
        downloadEngine = DownloadEngine.getInstance(this, this, BaseApplication.getInstance());
        initPlayer2();
        verifyPlayer();
    }

    /**
     * Double-checked creation under the class lock; release sets sInstance to null, so a later
     * call builds a fresh player and calls DownloadEngine.getInstance again with the new object.
     */
    public static KGPlayerManager getInstance() {
        if (sInstance == null) {
            synchronized (KGPlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new KGPlayerManager();
                }
            }
        }
        return sInstance;
    }


    @Override
    public void onStop() {
        super.onStop();
        if (playbackListener != null) {
            playbackListener.onStopped();
        }
    }

    /**
     * After the base handling, stops the current source's download if it is still marked not
     * ready, then reports getCurrent() to bufferListener.
     */
    @Override
    public void onBeforePlay() {
        super.onBeforePlay();
        LogUtils.debugTagged("playerdev", "autoPrepared");
        stopDownloadIfNeeded();
        if (bufferListener != null) {
            bufferListener.onSeeked(getCurrent());
        }
    }

    /**
     * A non-null song is announced to the listeners and then played; null resets the player and
     * publishes state 6.
     */
    @Override
    public void setCurrentItem(Song song, boolean reload) {
        super.setCurrentItem(song, reload);
        if (song != null) {
            if (bufferListener != null) {
                bufferListener.onEnded(song);
            }
            if (playbackListener != null) {
                playbackListener.onItemChanged(song);
            }
            playSong(song);
        } else {
            reset();
            if (stateListener != null) {
                stateListener.notifyState(6);
            }
        }
    }

    @Override
    public void autoNext() {
        super.autoNext();
    }

    @Override
    protected void onCompletion() {
        super.onCompletion();
        if (playbackListener != null) {
            playbackListener.onPlayingChanged(false);
        }
        if (bufferListener != null) {
            bufferListener.onPaused(getCurrentItem());
        }
    }

    /**
     * Adds the item to history and notifies the listeners before the base class handles
     * preparation; the queue entry is refreshed only when the current item equals getCurrent().
     */
    @Override
    protected void onPrepared() {
        LogUtils.debugTagged("onPrepared ---", "xxxxxxxxxxxxxxxxxxxx");
        if (progressListener != null) {
            progressListener.add(getCurrentItem());
        }
        if (bufferListener != null) {
            bufferListener.onPrepared(getCurrentItem());
        }
        if (playbackListener != null) {
            playbackListener.onPlayingChanged(true);
        }
        if (getCurrentItem() != null && getCurrentItem().equals(getCurrent())) {
            getQueue().updateItem(getCurrentItem(), false);
        }
        super.onPrepared();
    }

    /**
     * The base play runs under stateLock; listeners are notified only when prepared is true
     * afterwards, so a play call before preparation notifies no one.
     */
    @Override
    public void play() {
        synchronized (stateLock) {
            super.play();
        }
        LogUtils.debugTagged(TAG, "mIsDataSourcePrepared:" + prepared);
        if (!prepared) {
            return;
        }
        if (playbackListener != null) {
            playbackListener.onPlayingChanged(true);
        }
        if (bufferListener != null) {
            bufferListener.onStarted(getCurrentItem());
        }

    }

    @Override
    public void pause() {

        synchronized (stateLock) {
            super.pause();
        }
        LogUtils.debugTagged(TAG, "pause");
        if (playbackListener != null) {
            playbackListener.onPlayingChanged(false);
        }
        if (bufferListener != null) {
            bufferListener.onError(getCurrentItem());
        }
    }

    @Override
    public int getBufferPercent() {
        return super.getBufferPercent();
    }

    @Override
    public void stop() {
        synchronized (stateLock) {
            super.stop();
        }
        if (playbackListener != null) {
            playbackListener.onPlayingChanged(false);
        }
        if (bufferListener != null) {
            bufferListener.onBuffering(getCurrentItem());
        }
    }

    @Override
    public void reset() {
        synchronized (stateLock) {
            super.reset();
        }
        if (playbackListener != null) {
            playbackListener.onPlayingChanged(false);
        }
    }

    @Override
    protected void onError(int what, int extra) {
        synchronized (stateLock) {
            super.onError(what, extra);
        }
        if (playbackListener != null) {
            playbackListener.onPlayingChanged(false);
        }
        if (bufferListener != null) {
            bufferListener.onStopped(getCurrentItem());
        }
        // Only codes 1, 3, 4 and 7 add a text message; code 5 from network failures and code 10
        // from storage or download failures add none here, because their text is sent by a
        // separate call.
        switch (what) {
            case 1:
                onError("文件不存在");
                break;
            case 3:
                onError("没有音频数据");
                break;
            case 4:
                onError("数据源（流）出错");
                break;
            case 7:
                onError("其它错误");
                break;
        }

    }

    @Override
    public void playByIndex(int i, boolean next) {

        super.playByIndex(i, next);

    }

    /**
     * Stops any URL lookup, resets the player and frees the stream, then lets checkStorage report
     * a missing card or low space for the item.
     */
    public void clearPlayback(Song item) {
        cancelUrlRequest();
        reset();
        releaseStream();
        checkStorage(item);
    }


    @Override
    public void playNext() {
        synchronized (syncLock) {
            super.playNext();
        }
    }

    @Override
    public void previous() {
        synchronized (syncLock) {
            super.previous();
        }
    }

    /**
     * The previous song is cleared first: a ready player is reset and its stream freed, otherwise
     * the buffer is cleared; sources are then tried in order: download cache, temp cache, network.
     */
    public void playSong(Song item) {
        cancelUrlRequest();
        LogUtils.debugTagged(TAG, "开始播放：" + (item != null ? item.song_name : null));
        if (isAudioReady()) {
            // 先清除上一首的状态
            reset();
            //在前一首缓存的时候，播放了后一首，所以需要释放
            releaseStream();
        } else {
            // 在缓存中时 清除缓存
            clearBuffer();
        }
        if (item != null) {
            // 开始播放
            if (!playFromDownloadCache(item)) {
                if (!playFromTempCache(item)) {
                    // 网络下载
                    if (checkStorage(item)) {
                        // Network playback needs Wi-Fi or a closed network alert; otherwise
                        // playback is stopped, state 6 is published and a broadcast asks the user
                        // whether to continue.
                        if (NetworkUtil2.getNetworkType(BaseApplication.getInstance()).equals("wifi") || NetworkAlertSetting.getInstance().getAlertClosed()) {
                            if (NetworkUtil2.isNetworkAvailable(BaseApplication.getInstance())) {
                                fetchUrlAndPlay(item);
                            } else {
                                // With no connection, the message goes out first, followed by
                                // setVolume(7) and error code 5.
                                onError("网络无法连接，请检查您的网络状态");
                                setVolume(7);
                                onError(5, 0);
                            }
                        } else {
                            //停止播放
                            prepared = false;
                            setVolume(0);

                            if (stateListener != null) {
                                stateListener.notifyState(6);
                            }
                            // 弹出提示框 提示用户是否继续播放
                            Intent intent = new Intent();
                            intent.setAction(PlayerDialogActions.networkAlertDialogAction);
                            BaseApplication.getInstance().sendBroadcast(intent);
                        }
                    }
                }
            }

        } else {
            LogUtils.debugTagged(TAG, "song is null " + getSize());
        }

    }

    /**
     * A null item returns false with no report; an unmounted card, or 20 MB or less free, reports
     * error code 10 plus a message and returns false.
     */
    private boolean checkStorage(Song item) {
        boolean isCheckStorage = false;
        if (item != null) {
            String sdStatus = Environment.getExternalStorageState();

            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                onError(10, 0);
                onError("SD卡未插入");
            } else if (!hasEnoughSpace(Environment.getExternalStorageDirectory().getPath())) {
                onError(10, 0);
                onError("手机空间不足");
            } else {
                isCheckStorage = true;
            }
        }
        return isCheckStorage;
    }

    public boolean hasEnoughSpace(String path) {
        long availableMb = getAvailableSpaceMb(path);
        // Strictly more than 20 MB is required, so exactly 20 fails.
        return availableMb > 20;

    }

    /**
     * Both factors are held as long before multiplying, so large volumes don't overflow int; for
     * example 10,000 blocks of 4,096 bytes is 40,960,000 bytes, which truncates to 39 MB.
     */
    public long getAvailableSpaceMb(String path) {
        StatFs statfs = new StatFs(path);
        // 获取block的SIZE
        long blocSize = statfs.getBlockSize();
        // 获取BLOCK数量
        long availaBlock = statfs.getAvailableBlocks();
        // 空闲空间大小

        return availaBlock * blocSize / (1024 * 1024);
    }

    /**
     * For hash abc, plays download/abc.kge under the external cache when that file is non-empty
     * and download/info_abc.kge.info is absent; the file is skipped while that marker exists.
     */
    private boolean playFromDownloadCache(Song item) {
        File f = new File(getCacheFilePath(item.getSong_hash()));
        File cfg = new File(getCacheFilePath("info_" + item.getSong_hash()) + ".info");
        if (f != null && f.exists() && f.length() > 0 && !cfg.exists()) {
            LogUtils.debugTagged(TAG, "获取下载成功：" + f.getAbsolutePath());
            MediaProbe probe = new MediaProbe(f.getAbsolutePath());
            LogUtils.debugTagged(TAG, probe.toString());
            // setstream直接播放
            setLocalStream(f, item.getSong_hash());
            startBuffering();
            playNow(currentSource);
            onCacheReady(item, f);
            return true;

        }


        return false;
    }

    /**
     * Marks the source ready at 100 percent before setting its key, so stopDownloadIfNeeded stops
     * nothing while a cached file is playing.
     */
    private void setLocalStream(File f, String name) {
        DownloadOption option = createDownloadOption(f.getAbsolutePath());
        currentSource.setPath(option.getTargetPath());

        LogUtils.debugTagged(TAG, "播放缓存文件:" + name);
        currentSource.setStreamPtr(downloadEngine.makeLocalStream(f.getAbsolutePath()));
        currentSource.setReady(true);
        currentSource.notifyListener(100);
        currentSource.setFileKey(name);
    }

    private boolean playFromTempCache(Song item) {
        File f = new File(getTempCachePath(item.getSong_hash()));
        File cfg = new File(getTempCachePath("info_" + item.getSong_hash()) + ".info");
        if (f != null && f.exists() && f.length() > 0 && !cfg.exists()) {
            LogUtils.debugTagged(TAG, "获取缓存成功：" + f.getAbsolutePath());
            MediaProbe probe = new MediaProbe(f.getAbsolutePath());
            LogUtils.debugTagged(TAG, probe.toString());
            // setstream直接播放
            setLocalStream(f, item.getSong_hash());
            startBuffering();
            playNow(currentSource);
            onCacheReady(item, f);
            return true;

        }
        return false;
    }

    /**
     * The source is marked not ready, then a stream is opened on the download key and prepared
     * straight away, so playback starts without waiting for the temp .kge file to finish; the
     * start result is only logged.
     */
    private void startNetworkDownload(String key, String url) {
        LogUtils.debugTagged(TAG, "开始缓存文件：" + key);
        File file = new File(getTempCachePath(key));
        File parentDir = file.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        DownloadOption option = createDownloadOption(file.getAbsolutePath());
        // 生成流 播放
        String[] strArray = new String[1];
        strArray[0] = url;
        currentSource.setReady(false);
        KGDownloadKey downloadKey = new KGDownloadKey(key, getTempFilePath(key), -1, strArray, "", key);
        boolean isSuc = downloadEngine.startDownload(downloadKey, false, option);
        LogUtils.debugTagged(TAG, "播放网络：" + isSuc + ":" + key);
        currentSource.setStreamPtr(downloadEngine.makeStream(key));
        currentSource.setFileKey(key);
        currentSource.setPath(url);
        playNow(currentSource);
    }

    // 没有对应缓存文件，需要重新下载
    private void fetchUrlAndPlay(final Song item) {

        // urlProvider must be set before an uncached song plays, since it is called without a null
        // check; failure reports code 5 and then the message if it is non-empty, and success
        // stores the URL on the song before the download starts.
        startBuffering();
        urlProvider.onSongChanged(item, new SongChangeListener.LoadCallback() {
            @Override
            public void onFailure(String message) {
                // error
                setVolume(7);
                onError(5, 0);
                if (!TextUtils.isEmpty(message)) {
                    onError(message);
                }

            }

            @Override
            public void onSuccess(String path) {

                item.setAudio_url(path);

                startNetworkDownload(item.song_hash, item.audio_url);

            }
        });
    }


    /**
     * For name abc with temp directory T, this returns T/info_abc.kge.info.
     */
    private String getInfoPath(String name) {
        String tempPath = getTempFilePath(name);
        String result = String.format("%sinfo_%s%s.info", new File(tempPath).getParentFile().getAbsolutePath() + File.separator, name, ".kge");
        LogUtils.debugTagged(TAG, "infoPath:" + result);
        return result;
    }

    private String getTempCachePath(String name) {
        return getTempFilePath(name) + ".kge";
    }

    /**
     * Creates down_c/tempPath under the external cache when needed, and falls back to the cache
     * root when mkdirs fails; either way the result is that parent path plus the name.
     */
    private String getTempFilePath(String name) {
        String parentPath = DownloadEngine.getExternalCacheDir(BaseApplication.getInstance()).getPath() + File.separator + "down_c" + File.separator
                + "tempPath" + File.separator;

        File parentDir = new File(parentPath);
        if (!parentDir.exists()) {
            if (!parentDir.mkdirs()) {
                parentPath = DownloadEngine.getExternalCacheDir(BaseApplication.getInstance()).getPath() + File.separator;
            }
        }

        return parentPath + name;
    }

    public static String getCacheFilePath(String name) {
        return getDownloadFilePath(name) + ".kge";
    }

    public static String getDownloadFilePath(String name) {
        String parentPath = DownloadEngine.getExternalCacheDir(BaseApplication.getInstance()).getPath() + File.separator + "down_download" + File.separator
                + "download" + File.separator;

        File parentDir = new File(parentPath);
        if (!parentDir.exists()) {
            if (!parentDir.mkdirs()) {
                parentPath = DownloadEngine.getExternalCacheDir(BaseApplication.getInstance()).getPath() + File.separator;
            }
        }

        return parentPath + name;
    }

    public static DownloadOption createDownloadOption(String path) {
        // The size argument 1024*1024*1024 is 1,073,741,824, which still fits in an int.
        DownloadOption option = new DownloadOption(DownloadSpeedPriority.DOWN_SPEED_PRIORITY_FAST, true, true, false, 1024 * 1024 * 1024);
        option.setTargetPath(path, false);

        return option;
    }

    /**
     * Runs only with a non-empty key and a positive stream pointer, and zeroes the pointer
     * afterwards, so a second call does nothing.
     */
    public void releaseStream() {
        if (!TextUtils.isEmpty(currentSource.getFileKey()) && currentSource.getStreamPtr() > 0 && downloadEngine != null) {
            LogUtils.debugTagged(TAG, "resetStream:" + currentSource.getFileKey());
            downloadEngine.releaseStream(currentSource.getStreamPtr());
            currentSource.setStreamPtr(0);
        }
    }

    public void cancelUrlRequest() {
        if (urlProvider != null) {
            urlProvider.onReset();
        }
    }

    /**
     * ready false means a network download is feeding currentSource; stopping it and then setting
     * ready true keeps a later call from stopping it again.
     */
    public void stopDownloadIfNeeded() {
        if (!currentSource.isReady()) {
            stopDownload(currentSource.getFileKey());
            currentSource.setReady(true);
        }
    }

    /**
     * A null or empty key is only logged.
     */
    private void stopDownload(String key) {
        LogUtils.debugTagged(TAG, "stopDownload key:" + key);
        if (!TextUtils.isEmpty(key)) {
            synchronized (stateLock) {
                downloadEngine.stopDownload(key, 107);
                LogUtils.debugTagged(TAG, "stopDownload synchronized key:" + key);
            }
        } else {
            LogUtils.debugTagged(TAG, "stopDownload key is null");
        }
    }

    public void handleNetworkChanged() {
        downloadEngine.onNetworkChanged();
    }

    /**
     * Turns on auto play, hands the source to the player, then starts preparation.
     */
    private void playNow(StreamInfo s) {
        LogUtils.debugTagged(TAG, "playNow:" + s.toString());
        setAutoPlay(true);
        setPlayerOption(s);
        prepare();
    }

    /**
     * Messages are dropped when no messageListener is set.
     */
    @Override
    public void onError(String message) {
        if (messageListener != null) {
            messageListener.onError(message);
        }
    }

    /**
     * The base player is released first, then the stream and any running download; clearing
     * sInstance makes getInstance build a new player.
     */
    @Override
    public void release() {
        super.release();
        releaseStream();
        stopDownloadIfNeeded();

        sInstance = null;
    }


    public void locateSong(Song item) {
        if (item != null && getItems() != null && getItems().size() > 0) {
            int i = getItems().indexOf(item);
            if (i >= 0) {
                Song song = getItems().get(i);
            }
        }
    }


    /**
     * Tells the listeners that the queue changed (state 12), e.g. after it was cleared.
     */
    public void notifyQueueChanged() {
        if (stateListener != null) {
            stateListener.notifyState(12);
        }
    }

    public void notifyTimerExpired() {

        if (stateListener != null) {
            stateListener.notifyState(14);

        }


    }

    /**
     * Initialised from getSleepTimer while the field still holds its default 0, so the timer
     * starts off.
     */
    private int sleepMinutes = getSleepTimer();

    private void onCacheReady(Song f, File file) {
    }

    public void setSleepTimer(int minutes) {
        sleepMinutes = minutes;
        notifySleepTimerChanged(sleepMinutes);
        restartSleepTimer();
    }

    public int getSleepTimer() {
        return sleepMinutes;
    }

    /**
     * Clears every pending message on the handler, then schedules a pause after minutes × 60,000
     * ms, for example 30 gives 1,800,000 ms; a value of 0 or less only cancels.
     */
    private void restartSleepTimer() {
        handler.removeCallbacksAndMessages(null);

        if (sleepMinutes > 0) {

            // When the timer fires, it resets the count to 0 and notifies listeners before
            // pausing.
            handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sleepMinutes = 0;
                            notifySleepTimerChanged(sleepMinutes);
                            pause();
                        }
                    }, sleepMinutes * 60 * 1000
            );
        }
    }

    private void notifySleepTimerChanged(int minutes) {

        if (stateListener != null) {
            // Publishes state 15 with the fixed value 1 and the minute count.
            stateListener.notifyState(15, 1, minutes);
        }
    }
}
