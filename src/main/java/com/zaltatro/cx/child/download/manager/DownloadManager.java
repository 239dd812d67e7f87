/*
 * Downloads queued songs one at a time and keeps a local song table, registered listeners and a
 * status-bar notification in step with the queue. Songs reach the queue in two ways: addSong and
 * addSongs check the DAO on an io thread and append only unfinished, unqueued songs on the main
 * thread, while enqueueSong and enqueueSongs append directly. When no download is running,
 * startNext makes the head of pendingSongs the currentSong and startDownload fetches its URL and
 * hands it to the shared download engine. The engine callback only acts on currentSong's hash and
 * sends finished or failed states to onDownloadSucceeded or onDownloadFailed, which update the
 * queue, listeners and DAO, clear downloading and call startNext again. The downloading and
 * queueEmpty flags, currentSong and pendingSongs are the state every path shares.
 */
package com.zaltatro.cx.child.download.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zaltatro.common.db.SongDownloadDao;
import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.DownloadOption;
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.downloadengine.DownloadStatusInfo;
import com.zaltatro.common.filemanager.downloadengine.Engine;
import com.zaltatro.common.filemanager.downloadengine.entity.FileDownloadState;
import com.zaltatro.common.filemanager.downloadengine.entity.KGDownloadKey;
import com.zaltatro.common.player.data.PlayerDatabase;
import com.zaltatro.common.player.constant.PlayerDialogActions;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.player.model.SongUrlResponse;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.download.DownloadActivity;
import com.zaltatro.cx.child.download.util.SongDownloadUtils;
import com.zaltatro.cx.common.app.BaseApplication;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.NetworkUtil2;
import com.zaltatro.cx.common.util.ToastUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton created lazily by getInstance, so the engine callback, the queue and the
 * notification builder exist once per process.
 */
public class DownloadManager {
    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance under
     * double-checked locking.
     */
    private static volatile DownloadManager instance;

    /**
     * Called in registration order for progress, completion, failure and queue changes; filled
     * only through addListener and removeListener.
     */
    private List<DownloadListener2> listeners;
    /**
     * Holds the URL request started by startDownload. Clearing it drops a request still in flight,
     * but an engine download that has already started is removed separately through
     * deleteDownload.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Index 0 is the song startNext hands to startDownload; a song leaves only through
     * removeFromQueue, removeSong or clearQueue, and the list's size drives the notification text.
     */
    private List<Song> pendingSongs;
    private SongDownloadDao songDao;
    /**
     * Set by startNext when it takes a song, and reset by success, failure, removal of the current
     * song, clearQueue or the network-alert branch of startDownload.
     */
    private boolean downloading = false;
    /**
     * True only after startNext finds the queue empty or clearQueue runs; isDownloading also
     * requires it to be false.
     */
    private boolean queueEmpty = true;
    /**
     * Assigned only in startNext and never cleared, so after the last download it still holds that
     * song; removals compare it by song_id and engine callbacks compare it by song_hash.
     */
    private Song currentSong;
    private SongApi api;
    private DownloadEngine downloadEngine;
    private NotificationManager notificationManager;
    /**
     * Counts successes since the notification last showed no pending songs; updateNotification
     * prints it and then resets it to zero.
     */
    private int completedCount;
    private NotificationCompat.Builder notificationBuilder;// 通知栏显示

    /**
     * Guards DAO read-modify-write sequences and the success and failure bookkeeping. Methods that
     * are also synchronized take the instance monitor first and then this lock, always in that
     * order.
     */
    private Object lock = new Object();
    /**
     * Registered once in the constructor, so it hears about every engine download and tells songs
     * apart only by the hash string the engine passes back.
     */
    private Engine.IDownloadCallback downloadCallback = new Engine.IDownloadCallback() {
        long lastUpdateTime = 0;

        // Acts only on the finished and failed states; any other state is just logged.
        @Override
        public void onDownloadStateChanged(String songId, DownloadStateInfo songStateInfo) {
            // Callbacks are engine-wide; only the song this manager is downloading is booked here.
            if (currentSong == null || !songId.equals(currentSong.song_hash)) {
                return;
            }
            LogUtils.debugTagged("DownloadManager", "onDownloadStateChanged: , "
                                                            + songStateInfo.toString() + ", state = " +
                                                            songStateInfo.getFileDownloadState());
            // 下载成功
            if (songStateInfo.getFileDownloadState() ==
                FileDownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                onDownloadSucceeded();

                LogUtils.debugTagged("DownloadManager", songId + "： 下载成功");
                // 删除 info 文件
                File infoFile = new File(SongDownloadUtils.getInfoFilePath(songId));
                // Uses songId rather than currentSong, because onDownloadSucceeded has already
                // called startNext, which may have made the next song current.
                if (infoFile.isFile()) {
                    infoFile.delete();
                }
            }
            // 下载失败
            if (songStateInfo.getFileDownloadState() ==
                FileDownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                currentSong.download_status = 2;
                // The failure mark is set first because onDownloadFailed stores currentSong with
                // insertOrReplace; after the call currentSong may already be the next song, so the
                // switch below reads only songStateInfo.
                onDownloadFailed();

                LogUtils.debugTagged("DownloadManager", songId + ":下载失败:" + songStateInfo.getError());
                // Groups engine error codes into a few toast messages; any code not listed shows
                // the raw number.
                switch (songStateInfo.getError()) {
                    case 102:
                    case 103:
                    case 111:
                    case 112:
                    case 113:
                    case 117:
                    case 108:
                        ToastUtil.show("下载失败:网络错误");
                        break;
                    case 104:
                    case 105:
                    case 106:
                        ToastUtil.show("下载失败:文件无法访问");
                        break;
                    case 115:
                        ToastUtil.show("下载失败:手机空间不足");
                        break;
                    case 114:
                        // For code 114, a detail containing httpErrorCode=416 deletes the engine
                        // task by its key and the info file and shows no toast. onDownloadFailed
                        // has already taken the song off the queue, so nothing here starts it
                        // again.
                        if (!TextUtils.isEmpty(songStateInfo.getErrorDetail()) &&
                            songStateInfo.getErrorDetail().indexOf("httpErrorCode=416") >= 0) {
                            LogUtils.debugTagged("DownloadManager", songId + "发生了416错误，删除缓存再进行一次播放");
                            downloadEngine.deleteDownload(songStateInfo.getKey());
                            File infoFile = new File(SongDownloadUtils.getInfoFilePath(songId));
                            if (infoFile.isFile() || infoFile.length() > 1 * 1024 * 1024) {
                                infoFile.delete();
                            }
                        } else {
                            ToastUtil.show("下载失败:网络错误");
                        }
                        break;
                    default:
                        ToastUtil.show("下载失败:" + songStateInfo.getError());
                        break;
                }
            }
        }

        // Uses the same hash filter as state changes, then forwards progress to listeners at a
        // limited rate.
        @Override
        public void onDownloadStatus(String songId, DownloadStatusInfo songStatusInfo) {
            if (currentSong == null || !songId.equals(currentSong.song_hash)) {
                return;
            }
            // 下载进度
            LogUtils.debugTagged("DownloadManager", "onDownloadStatus:  , "
                                                            + songId + "," + songStatusInfo.toString());

            long time = System.currentTimeMillis();
            LogUtils.debugTagged("DownloadManager", "update time : " + (time - lastUpdateTime));
            // Forwards only when more than 500 ms have passed since the last forwarded update.
            // lastUpdateTime starts at 0, so the first update always passes; after one at 1000 ms,
            // an update at 1300 ms is dropped and one at 1600 ms is sent.
            if (time - lastUpdateTime > 500) {
                for (DownloadListener2 listener : listeners) {
                    // Only progress for currentSong's hash gets here, and it is reported against it.
                    listener.onSongProgress(currentSong, songStatusInfo);
                }
                lastUpdateTime = time;
            }
        }
    };

    /**
     * Private so that getInstance is the only way in; registering the callback here means the
     * engine gets it exactly once.
     */
    private DownloadManager() {
        downloadEngine = DownloadEngine.getInstance(BaseApplication.getInstance());
        downloadEngine.addDownloadCallback(downloadCallback);
        pendingSongs = new ArrayList<>();
        api = ServiceCache.getService(SongApi.class);
        songDao = PlayerDatabase.getInstance().getDatabase().getSongDownloadDao();
        listeners = new ArrayList<>();
    }

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from building two managers.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns before the song is queued; loadAndAddSong does the DAO check on an io thread and
     * appends on the main thread.
     */
    public void addSong(Song song) {
        loadAndAddSong(song);
    }

    public void addSongs(List<Song> songs) {
        loadAndAddSongs(songs);
    }

    /**
     * Skips the DAO check and the duplicate check, so a song already in the queue is added again.
     * Unlike enqueueSong, it leaves each song's download_status unchanged; startNext does nothing
     * if a download is running.
     */
    public void enqueueSongs(List<Song> songs) {
        pendingSongs.addAll(songs);
        startNext();
        notifyQueueChanged();
    }

    /**
     * Resets the status to 0 before queuing and, like enqueueSongs, writes no DAO row.
     */
    public void enqueueSong(Song song) {
        song.download_status = 0;
        pendingSongs.add(song);
        startNext();
        notifyQueueChanged();
    }

    /**
     * Membership uses Song.equals through List.contains, while other checks in this class compare
     * song_id.
     */
    public boolean isQueued(Song song) {
        return pendingSongs != null && !pendingSongs.isEmpty() && pendingSongs.contains(song);
    }

    public int getPendingCount() {
        return pendingSongs.size();
    }

    /**
     * Also stays true while startDownload is held back by the network alert, because that branch
     * leaves queueEmpty false and the song at the head of the queue.
     */
    public boolean isDownloading(Song song) {
        return pendingSongs.contains(song) && currentSong != null &&
               !queueEmpty && currentSong.song_id == song.song_id;
    }

    /**
     * The engine task is deleted by hash whether or not this song is the current one; downloading
     * is reset only when it is.
     */
    public void removeSong(Song song) {
        pendingSongs.remove(song);

        // 删除当前正在下载的这首歌，取消下载任务
        if (currentSong != null && currentSong.song_id == song.song_id) {
            // Drops only a pending URL request; the engine task is deleted below whether or not
            // this song is current.
            disposables.clear();
            downloading = false;
        }

        // 删除下载引擎中的下载任务
        downloadEngine.deleteDownload(song.song_hash);

        // Starts the next song only if downloading was reset above; if another song is still
        // downloading this call does nothing.
        startNext();
        notifyQueueChanged();
    }

    /**
     * Acts only on a non-empty queue. It deletes the engine task for currentSong only, since that
     * is the only song that could have been started.
     */
    public void clearQueue() {
        if (!pendingSongs.isEmpty()) {
            pendingSongs.clear();
            disposables.clear();

            // 删除下载引擎中的下载任务
            if (currentSong != null) {
                downloadEngine.deleteDownload(currentSong.song_hash);
            }

            queueEmpty = true;//更新当前状态，表示下载线程空闲
            downloading = false;
            notifyQueueChanged();
        }
    }

    /**
     * The DAO work runs on an io thread, and pendingSongs is changed only on the main thread. An
     * empty result (song already finished or already queued) leaves the queue and listeners
     * untouched.
     */
    private void loadAndAddSong(final Song song) {
        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> e) throws Exception {
                List newSongs = insertSongIfNew(song);
                e.onNext(newSongs);
            }
        })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<List>() {
                  @Override
                  public void accept(List songs) throws Exception {
                      if (songs != null && !songs.isEmpty()) {
                          pendingSongs.addAll(songs);

                          startNext();
                          notifyQueueChanged();
                      }
                  }
              });
    }

    /**
     * Listeners hear about the change first, then notifyChanged posts the bus event and refreshes
     * the notification.
     */
    private void notifyQueueChanged() {
        for (DownloadListener2 listener : listeners) {
            listener.onQueueChanged();
        }
        notifyChanged();
    }

    private void loadAndAddSongs(final List<Song> songs) {
        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> e) throws Exception {
                List newSongs = insertSongsIfNew(songs);
                e.onNext(newSongs);
            }
        })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<List>() {
                  @Override
                  public void accept(List songs) throws Exception {
                      if (songs != null && !songs.isEmpty()) {
                          pendingSongs.addAll(songs);
                          startNext();
                          notifyQueueChanged();
                      }
                  }
              });
    }

    /**
     * 如果是新的下载记录，插入到本地数据库；
     * 未下载完成且不在下载队列中的歌曲会被返回，用于加入下载队列；
     */
    private synchronized List<Song> insertSongIfNew(Song song) {
        // New rows get the current highest Position plus one, so getDownloadedSongs, which sorts
        // by Position descending, lists them first; with a highest stored position of 7 the new
        // row gets 8.
        synchronized (lock) {
            boolean isDownloaded = SongDownloadUtils.isSongDownloaded(song);
            Song local = songDao.load(song.song_id);
            List<Song> list = songDao.queryBuilder()
                                     .orderDesc(SongDownloadDao.Properties.Position)
                                     .limit(1)
                                     .list();
            int basePosition = 0;
            if (list != null && !list.isEmpty()) {
                basePosition = list.get(0).getPosition();
            }

            List<Song> newSongs = new ArrayList<>();
            // If the file is already present, a row is inserted as finished only when none exists.
            // Otherwise the song is returned for queuing unless already queued, and its row is
            // created if missing or reset to 0 if it claims the song is finished while
            // isSongDownloaded says no.
            if (isDownloaded) {
                //已经下载好了，但是没在数据库记录，直接插到数据库
                if (local == null) {

                    song.download_status = 1;
                    song.position = basePosition + 1;
                    songDao.insert(song);
                }
            } else {
                if (!isQueued(song)) {
                    newSongs.add(song);
                }

                if (local == null) {
                    song.position = basePosition + 1;
                    songDao.insert(song);
                } else if (local.download_status == 1) {
                    song.download_status = 0;
                    songDao.insertOrReplace(song);
                }
            }
            return newSongs;
        }
    }

    /**
     * Same rules as insertSongIfNew, but basePosition goes up by one for each inserted row so a
     * batch gets distinct positions: with a highest position of 7, three new songs get 8, 9 and
     * 10.
     */
    private synchronized List<Song> insertSongsIfNew(List<Song> songs) {
        synchronized (lock) {
            List<Song> list = songDao.queryBuilder()
                                     .orderDesc(SongDownloadDao.Properties.Position)
                                     .limit(1)
                                     .list();
            int basePosition = 0;
            if (list != null && !list.isEmpty()) {
                basePosition = list.get(0).getPosition();
            }

            List<Song> newSongs = new ArrayList<>();
            for (Song song : songs) {
                boolean isDownloaded = SongDownloadUtils.isSongDownloaded(song);
                Song local = songDao.load(song.song_id);
                if (isDownloaded) {
                    //已经下载好了，但是没在数据库记录
                    if (local == null) {

                        song.download_status = 1;
                        song.position = basePosition + 1;
                        basePosition++;
                        songDao.insert(song);
                    }
                } else {
                    if (!isQueued(song)) {
                        newSongs.add(song);
                    }

                    if (local == null) {
                        song.position = basePosition + 1;
                        basePosition++;
                        songDao.insert(song);
                    } else if (local.download_status == 1) {
                        song.download_status = 0;
                        songDao.insertOrReplace(song);
                    }
                }
            }
            return newSongs;
        }
    }

    private void removeFromQueue(Song song) {
        pendingSongs.remove(song);
    }

    /**
     * Does nothing while a download runs. Otherwise it takes the head without removing it; the
     * head leaves the queue only on success, failure or removal.
     */
    public void startNext() {
        if (!downloading) {
            if (pendingSongs.isEmpty()) {
                queueEmpty = true;
            } else {
                downloading = true;
                queueEmpty = false;
                currentSong = pendingSongs.get(0);

                // Free space on external storage must be over 20 MB, otherwise the whole queue is
                // dropped through clearQueue. At exactly 20 MB the check fails.
                if (!hasEnoughSpace(Environment.getExternalStorageDirectory().getPath())) {
                    clearQueue();
                    // 清空后提示
                    ToastUtil.show("手机空间不足");
                    return;
                }
                startDownload(currentSong);
            }
        }
    }

    /**
     * Reached from an engine failure state and from a failed URL request; both set
     * currentSong.download_status before calling. Takes only the lock, not the instance monitor.
     */
    private void onDownloadFailed() {
        synchronized (lock) {
            LogUtils.debugTagged("DownloadManager", "downloadFail ");
            removeFromQueue(currentSong);
            for (DownloadListener2 listener : listeners) {
                listener.onSongFailed(currentSong);
            }
            notifyChanged();

            //更新当前下载歌曲的标记
            songDao.insertOrReplace(currentSong);

            downloading = false;
            startNext();
        }
    }

    /**
     * Takes the instance monitor and then the lock, in the same order as the other synchronized
     * methods, so it cannot interleave with DAO inserts and deletes.
     */
    private synchronized void onDownloadSucceeded() {
        LogUtils.debugTagged("DownloadManager", "downloadSuccess ");
        synchronized (lock) {
            removeFromQueue(currentSong);
            for (DownloadListener2 listener : listeners) {
                listener.onSongCompleted(currentSong);
            }

            // 歌曲下载完成后，发送事件通知更新数据
            EventMessage message = new EventMessage(20);
            message.payload = currentSong;
            BusHelper.post(message);

            // The finished song is moved to the top position even if it already has it: if its own
            // position of 8 is the highest, it becomes 9.
            List<Song> list = songDao.queryBuilder()
                                     .orderDesc(SongDownloadDao.Properties.Position)
                                     .limit(1)
                                     .list();
            int basePosition = 0;
            if (list != null && !list.isEmpty()) {
                basePosition = list.get(0).getPosition();
            }

            // The row for currentSong is updated only if one exists. insertSongIfNew creates one
            // before queuing; songs given to enqueueSong or enqueueSongs may have none.
            Song song = songDao.load(currentSong.song_id);
            if (song != null) {
                song.download_status = 1;
                song.position = basePosition + 1;
                songDao.update(song);
            }

            completedCount++;
            notifyChanged();//更新通知

            // Reset just before startNext so the next head of the queue can start; startNext does
            // nothing while this flag is true.
            downloading = false;
            startNext();
        }
    }

    /**
     * Cancels the engine task only when the song is current; for any other song the queue entry,
     * DAO row and info file are removed, but an engine task for it is left alone.
     */
    public synchronized void deleteSong(Song song) {
        synchronized (lock) {
            removeFromQueue(song);
            // 删除当前正在下载的这首歌，取消下载任务
            if (currentSong != null && currentSong.song_id == song.song_id) {
                // 删除下载引擎中的下载任务
                disposables.clear();
                downloadEngine.deleteDownload(song.song_hash);
                downloading = false;
                startNext();
            }

            songDao.deleteByKey(song.song_id);

            // 删除 info 文件
            File infoFile = new File(SongDownloadUtils.getInfoFilePath(song.song_hash));
            if (infoFile.isFile() || infoFile.length() > 1 * 1024 * 1024) {
                infoFile.delete();
            }

            SongDownloadUtils.verifyDownloadedSong(song);
        }
    }

    /**
     * Removes DAO rows and info files only; the queue, currentSong and engine tasks are not
     * touched.
     */
    public synchronized void deleteSongs(List<Song> songs) {
        synchronized (lock) {
            for (Song song : songs) {
                songDao.deleteByKey(song.song_id);

                // 删除 info 文件
                File infoFile = new File(SongDownloadUtils.getInfoFilePath(song.song_hash));
                if (infoFile.isFile() || infoFile.length() > 1 * 1024 * 1024) {
                    infoFile.delete();
                }
                SongDownloadUtils.verifyDownloadedSong(song);
            }
        }
    }

    /**
     * 删除歌曲的数据库记录，并取消其下载任务
     */
    public synchronized void deleteSongData(Song song) {
        synchronized (lock) {
            songDao.deleteByKey(song.song_id);
            SongDownloadUtils.verifyDownloadedSong(song);

            // 删除下载引擎中的下载任务
            DownloadManager.getInstance().cancelEngineDownload(song);
            // A current song is dropped from the queue and the next one starts; a song that is
            // queued but not current stays in pendingSongs.
            abandonIfCurrent(song);
        }
    }

    /**
     * 删除歌曲的数据库记录，并取消其下载任务
     */
    public synchronized void deleteSongsData(List<Song> songs) {
        synchronized (lock) {
            for (Song song : songs) {
                SongDownloadUtils.verifyDownloadedSong(song);

                // 删除下载引擎中的下载任务
                DownloadManager.getInstance().cancelEngineDownload(song);
                abandonIfCurrent(song);
            }
            // The rows are deleted together after the loop, once every engine task has been
            // removed and any current song abandoned.
            songDao.deleteInTx(songs);
        }
    }

    /**
     * 删除歌曲的缓存任务
     */
    public void cancelEngineDownload(Song song) {
        downloadEngine.deleteDownload(song.song_hash);
    }

    /**
     * Drops the song from the queue, clears any pending URL request and starts the next song, but
     * only when the song given is currentSong.
     */
    private void abandonIfCurrent(Song song) {
        if (currentSong != null && currentSong.song_id == song.song_id) {
            removeFromQueue(currentSong);
            disposables.clear();
            downloading = false;
            startNext();
        }
    }

    private void startDownload(final Song song) {
        // Off Wi-Fi while the network alert is on, only a broadcast is sent. The song stays at the
        // head of the queue and queueEmpty stays false, so nothing resumes until startNext is
        // called again.
        if (!NetworkUtil2.getNetworkType(BaseApplication.getInstance()).equals("wifi") && !PlayServiceClient.isNetworkAlertClosed()) {
            downloading = false;
            // 非Wi-Fi时发送提示广播
            Intent intent = new Intent();
            intent.setAction(PlayerDialogActions.downloadNetworkAlertDialogAction);
            BaseApplication.getInstance().sendBroadcast(intent);
            return;
        }

        // Runs in two steps: the URL request runs on an io thread and its result arrives on the
        // main thread, and then the engine start runs on another io thread. Completion is reported
        // only through downloadCallback.
        disposables.add(api.getSongUrlByType(song.song_id, 1)
                         .subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribeWith(new BaseObserver<ObjectResult<SongUrlResponse>>() {
                             @Override
                             protected void onSuccess(ObjectResult<SongUrlResponse> result) {

                                 // Stored on the song object so the engine key built below can
                                 // read it.
                                 song.audio_url = result.data.audio_url;

                                 Observable.create(new ObservableOnSubscribe<Boolean>() {
                                     @Override
                                     public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                                         // The engine key uses song_hash as its id, which is what
                                         // lets downloadCallback match engine events to
                                         // currentSong.song_hash.
                                         File downloadFile = new File(SongDownloadUtils.getSongFilePath(song.song_hash));
                                         downloadFile.getParentFile().mkdirs();
                                         DownloadOption downloadOption = SongDownloadUtils.createDownloadOption(downloadFile.getAbsolutePath());

                                         String[] uris = {song.audio_url};
                                         KGDownloadKey kgDownloadKey =
                                                 new KGDownloadKey(song.song_hash,
                                                         SongDownloadUtils.getDownloadFilePath(song.song_hash),
                                                         0, uris, "", song.song_hash);

                                         // The engine's return value from startDownload is only
                                         // logged; it does not change any state here.
                                         LogUtils.debugTagged("DownloadManager", "播放网络：" + downloadEngine.startDownload(kgDownloadKey, false, downloadOption) + ":" + song.song_hash);
                                     }
                                 })
                                       .subscribeOn(Schedulers.io())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(new Consumer<Boolean>() {
                                           @Override
                                           public void accept(Boolean isSucc) throws Exception {


                                           }
                                       });

                             }

                             @Override
                             protected boolean handleError(BaseError error) {
                                 // Error code 10023 stores status 3 and every other error stores
                                 // 2; onDownloadFailed then saves the status, takes the song off
                                 // the queue and moves on.
                                 if (error.code == 10023) {
                                     currentSong.download_status = 3;
                                 } else {
                                     currentSong.download_status = 2;
                                 }

                                 onDownloadFailed();
                                 return true;
                             }
                         }));
    }

    /**
     * A listener added twice is called twice, and removeListener takes out one copy per call.
     */
    public void addListener(DownloadListener2 listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener2 listener) {
        listeners.remove(listener);
    }

    /**
     * True only when the file check passes and a DAO row also exists.
     */
    public boolean isDownloaded(Song song) {
        if (SongDownloadUtils.isSongDownloaded(song)) {
            Song local = songDao.load(song.song_id);
            return local != null;
        }
        return false;
    }

    /**
     * Returns rows with status 1 sorted by Position descending, so the most recently placed rows
     * come first.
     */
    public List<Song> getDownloadedSongs() {
        List<Song> list = songDao.queryBuilder()
                                 .where(SongDownloadDao.Properties.DownloadStatus.eq(1))
                                 .orderDesc(SongDownloadDao.Properties.Position)
                                 .build()
                                 .list();
        return list;
    }

    // 更新通知栏
    private void notifyChanged() {
        BusHelper.post(new EventMessage(21));
        updateNotification();
    }

    /**
     * 设置正在缓存中或缓存完成的通知
     */
    private void updateNotification() {

        if (notificationManager == null) {
            notificationManager = (NotificationManager) ChildApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        String ticker = "";
        String text = "";
        boolean autoCancel = true;
        if (getPendingCount() > 0) {
            autoCancel = false;
            text = getPendingCount() + "个故事正在下载中，点击查看";
            ticker = "开始下载故事";
        } else {//没有正在下载的任务
            // 取消
            notificationManager.cancel(1001);
            if (completedCount > 0) {
                text = completedCount + "个故事下载完成，点击查看";
                ticker = completedCount + "个故事下载完成";
            } else {
                text = "故事下载完成，点击查看";
                ticker = "故事下载完成";
            }
            completedCount = 0;
        }

        // The builder is created once and reused; every setter is called again on each update, so
        // no old value carries over.
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(ChildApplication.getInstance());
        }
        NotificationCompat.Builder builder = notificationBuilder.setContentTitle("海兔故事")
                                                          .setContentText(text)
                                                          .setContentIntent(createContentIntent(16))
                                                          .setTicker(ticker)
                                                          .setWhen(System.currentTimeMillis())
                                                          .setAutoCancel(autoCancel)
                                                          .setSmallIcon(R.drawable.mipush_small_notification);//通知的左边的图标
        Notification notification = builder.build();

        if (getPendingCount() > 0) {
            // Added after build() so that a notification with songs still pending cannot be swiped
            // away.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }

        //发送通知
        notificationManager.notify(1001, notification);

    }

    /**
     * Always uses request code 1 and opens DownloadActivity; the caller picks the PendingIntent
     * flags.
     */
    public PendingIntent createContentIntent(int flag) {
        return PendingIntent.getActivity(ChildApplication.getInstance(), 1,
                new Intent(ChildApplication.getInstance(), DownloadActivity.class), flag);
    }

    /**
     * Strict comparison: 21 MB passes and 20 MB fails.
     */
    public boolean hasEnoughSpace(String path) {
        final long freeSpace = getAvailableMb(path);

        return freeSpace > 20L;
    }

    /**
     * Multiplies available blocks by block size as longs and then uses integer division by 1 MiB,
     * so 20.9 MiB free comes out as 20 and fails hasEnoughSpace.
     */
    public long getAvailableMb(String path) {
        final StatFs statFs = new StatFs(path);
        final long blockSize = statFs.getBlockSize();
        final long available = statFs.getAvailableBlocks() * blockSize;

        return available / (1024 * 1024);
    }

    /**
     * onSongCompleted and onSongFailed fire once per finished or failed song, onSongProgress fires
     * at most once per 500 ms and always for currentSong, and onQueueChanged follows every add,
     * remove or clear.
     */
    public interface DownloadListener2 {

        void onSongCompleted(Song song);

        void onSongProgress(Song song, DownloadStatusInfo songStatusInfo);

        void onSongFailed(Song song);

        void onQueueChanged();
    }
}
