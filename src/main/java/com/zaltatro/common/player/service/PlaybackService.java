/*
 * An abstract Android service that holds the playback queue and controls playback through a binder
 * stub. Nearly every control or query is forwarded to the KGPlayerManager singleton. Player events
 * from the manager drive a statistics timer that runs on serviceHandler's worker looper. It
 * reports after 1 s and 10 s of playback, then every 30 s, and once more at 90% of the song's
 * duration. Each report goes to the subclass through reportStatistics. onCreate has to run before
 * anything else, because it builds the handlers, the SongStore queue and the receivers, calls the
 * abstract init hooks, and only then registers this service as a listener on the manager. Songs
 * can be staged in two pending lists and merged into the live queue later. A 500 ms throttle
 * shared by addSong and playSong drops rapid repeated taps.
 */
package com.zaltatro.common.player.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.zaltatro.common.manager.KGPlayerManager;
import com.zaltatro.common.manager.NetworkAlertSetting;
import com.zaltatro.common.manager.PlaybackNotificationHelper;
import com.zaltatro.common.player.constant.PlayerDialogActions;
import com.zaltatro.common.player.api.ErrorListener;
import com.zaltatro.common.player.api.PlaybackActions;
import com.zaltatro.common.player.api.PlaybackCallback;
import com.zaltatro.common.player.api.PlayerEventListener;
import com.zaltatro.common.player.api.PlayQueue;
import com.zaltatro.common.player.api.PlaylistListener;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.common.player.data.SongStore;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.PreferenceUtil;
import com.zaltatro.cx.common.util.ToastUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the notification, statistics, URL provider and play history through the
 * abstract hooks, all called from onCreate. They also receive every statistics report through
 * reportStatistics.
 */
public abstract class PlaybackService extends BasePlaybackService implements
        Handler.Callback, PlaybackCallback, PlayerEventListener,
        PlaylistListener, ErrorListener {

    /**
     * Runs in onCreate after both handlers exist. notifier is not assigned anywhere in this class,
     * and updateNotification, locateSong and onStarted() call it without a null check, so it has
     * to be set before those run.
     */
    public abstract void initNotification();

    /**
     * Runs after player has been created as a SongStore and before the playback receiver is
     * registered.
     */
    public abstract void initStatisticsApi();

    public abstract void initUrlProvider();

    public abstract void initPlayHistory();

    /**
     * Called from handleMessage with statType 0 after the first second, 1 at ten seconds, 2 on
     * each 30-second tick and 3 at 90% of the duration. second is either the running mStatCounter
     * or 90% of the duration in whole seconds. songTotalSecond is the manager's duration divided
     * by 1000.
     */
    public abstract void reportStatistics(long songId, int statType, long second,
                                          long songTotalSecond, int pubId);

    /**
     * Used to clear, update and recolour the playback notification. Only onStopped() and onDestroy
     * check it for null.
     */
    protected PlaybackNotificationHelper notifier;
    /**
     * Created in onCreate and handed to the manager's queue as its delegate.
     */
    protected PlayQueue player;
    /**
     * True between onBind and onUnbind. stopHandler reads it to decide whether the delayed stop
     * may go ahead.
     */
    private boolean bound = false;
    private ServiceHandler serviceHandler;
    /**
     * The start id from the most recent onStartCommand, or -1 before any start. It is passed to
     * stopSelf(int), which stops the service only when it matches the latest start.
     */
    private int startId = -1;

    /**
     * Time of the last accepted addSong or playSong. The value 0 means no action has been recorded
     * yet, so isActionThrottled returns false.
     */
    private long lastActionTime = 0;
    /**
     * Width of the throttle window in milliseconds used by isActionThrottled.
     */
    private int minActionInterval = 500;// 毫秒

    /**
     * The monitor that playMediaByIndex synchronizes on.
     */
    public byte[] playLock = new byte[]{};
    /**
     * Wall-clock time at which the current song last started or resumed. pausePlayStatistics
     * subtracts it from the current time to add the elapsed play to playmillis.
     */
    private long currentMillis;
    /**
     * Milliseconds of the current song played so far, summed across pauses. resumePlayStatistics
     * uses it to work out how long to wait before the next report.
     */
    private long playmillis = 0;
    /**
     * The seconds value sent in reports. handleMessage sets it to 1, then 10, and then adds 30 on
     * each interval tick.
     */
    private int mStatCounter;

    /**
     * Songs staged by addPendingQueue. playIndex appends them to the live queue and then empties
     * this list.
     */
    private ArrayList<Song> pendingQueue = new ArrayList<Song>();
    /**
     * Songs staged by addPendingNext. flushPendingNext inserts them right after the current song.
     */
    private ArrayList<Song> pendingNextSongs = new ArrayList<Song>();

    /**
     * Each PlayerEventListener callback casts its event object to Song, so any other type throws
     * ClassCastException, and then routes it to one statistics or notification method. onPrepared
     * restarts the timer from zero.
     */
    @Override
    public void onPrepared(Object song) {
        startPlayStatistics((Song) song);
    }

    @Override
    public void onStarted(Object song) {
        // Resumes the timer from the accumulated playmillis instead of restarting it.
        resumePlayStatistics((Song) song);
    }

    @Override
    public void onEnded(Object song) {
        // Only zeroes playmillis and the interval chain. The ten-second and 90% messages stay
        // queued.
        resetPlayTimer((Song) song);
    }

    @Override
    public void onBuffering(Object song) {
        clearStatisticsMessages((Song) song);
    }

    @Override
    public void onError(Object song) {
        // Adds the time just played to playmillis and stops every pending report except the
        // one-second one.
        pausePlayStatistics((Song) song);
    }

    @Override
    public void onPaused(Object song) {
        // Only releases audio focus. The elapsed time is not added to playmillis here, and no
        // report messages are removed.
        onSongEnd((Song) song);
    }

    @Override
    public void onStopped(Object song) {
        cancelStatisticsMessages((Song) song);
    }

    @Override
    public void onSeeked(Object song) {
        onAutoPrepared((Song) song);
    }

    @Override
    public void onItemChanged(Object song) {
        // Updates the notification to show the new current item.
        updateNotification((Song) song);
    }

    /**
     * Starts statistics for a freshly prepared song. It schedules the first-second report at 1,000
     * ms, the ten-second report at 10,000 ms and the 90% report. For a 200,000 ms song the 90%
     * report lands at 180,000 ms.
     */
    public void startPlayStatistics(Song song) {
        // Removes the previous song's interval and 90% messages first, so they cannot report
        // against the new song. The other two kinds are replaced inside their send helpers.
        serviceHandler.removeMessages(UPDATE_PLAY_TIME);
        serviceHandler.removeMessages(UPDATE_WHOLE_SHARE_DIALOG);
        currentMillis = System.currentTimeMillis();
        playmillis = 0;
        mStatCounter = 0;
        sendStartStatisticsMessage(10000, song);
        sendOneSecondMessage(1000, song);
        requestAudioFocus();
        // Derived from the manager's duration in ms. If the duration is still 0 here, the delay is
        // 0 and the 90% message is delivered at once.
        long delayMillis = (long) (getDuration() * 0.9);
        Message msg = serviceHandler.obtainMessage();
        msg.what = UPDATE_WHOLE_SHARE_DIALOG;
        msg.obj = song;
        serviceHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Clears the accumulated time and the 30-second chain. currentMillis and mStatCounter are left
     * unchanged.
     */
    public void resetPlayTimer(Song song) {
        playmillis = 0;
        serviceHandler.removeMessages(UPDATE_PLAY_TIME);
    }

    /**
     * Full reset: zeroes all three counters and removes all four kinds of statistics message.
     */
    public void clearStatisticsMessages(Song song) {
        currentMillis = 0;
        playmillis = 0;
        mStatCounter = 0;
        serviceHandler.removeMessages(SEND_STATISTICS);
        serviceHandler.removeMessages(UPDATE_PLAY_TIME);
        serviceHandler.removeMessages(UPDATE_WHOLE_SHARE_DIALOG);
        serviceHandler.removeMessages(UPDATE_PLAY_TIME_IMMEDIATELY);
    }

    /**
     * Adds the time since the last start or resume to playmillis. For example, resuming at
     * 1,000,000 and pausing at 1,025,000 adds 25,000 ms. It then removes the pending reports,
     * leaving only UPDATE_PLAY_TIME_IMMEDIATELY queued.
     */
    public void pausePlayStatistics(Song song) {
        long currentTimeMillis = System.currentTimeMillis();
        playmillis += (currentTimeMillis - currentMillis);
        LogUtils.debugTagged("tracker-pause", "play_statisrics = "
                + playmillis + " , currentTimeMillis = " + currentTimeMillis
                + " , mCurrentPlayTime =" + currentMillis);
        serviceHandler.removeMessages(SEND_STATISTICS);
        serviceHandler.removeMessages(UPDATE_PLAY_TIME);
        serviceHandler.removeMessages(UPDATE_WHOLE_SHARE_DIALOG);
    }

    /**
     * Re-arms the timer from playmillis without resetting mStatCounter, so the interval counts
     * carry on from where they stopped. With 4,000 ms played, the ten-second report is scheduled
     * after 6,000 ms. With 55,000 ms played, (55,000 − 10,000) % 30,000 = 15,000, so the next
     * interval fires in 15,000 ms, at 70,000 ms of play.
     */
    public void resumePlayStatistics(Song song) {
        LogUtils.debugTagged("tracker-start", "play_statisrics = " + playmillis);
        currentMillis = System.currentTimeMillis();
        if (playmillis < 10000) {
            sendStartStatisticsMessage(10000 - playmillis, song);
        } else {
            // If an interval report is already pending, it is left as it is, so two 30-second
            // chains never run at once.
            if (!serviceHandler.hasMessages(UPDATE_PLAY_TIME)) {
                long l = (playmillis - 10000) % 30000;
                LogUtils.debugTagged("tracker-start", "delayMillis = " + l);
                sendIntervalMessage(30000 - l, song);
            } else {
                LogUtils.debugTagged(className, "间隔定时正在进行中");
            }
        }
        serviceHandler.removeMessages(UPDATE_WHOLE_SHARE_DIALOG);
        // The 90% delay is reduced by the time already played. For a 200,000 ms song with 55,000
        // ms played it is 125,000 ms. A negative result is treated by Handler as a delay of 0.
        long delayMillis = (long) (getDuration() * 0.9) - playmillis;
        Message msg = serviceHandler.obtainMessage();
        msg.what = UPDATE_WHOLE_SHARE_DIALOG;
        msg.obj = song;
        serviceHandler.sendMessageDelayed(msg, delayMillis);

        // Focus is requested again on every resume. onSongEnd releases it on pause.
        requestAudioFocus();
    }

    /**
     * Releases audio focus. This is the whole effect of a pause callback.
     */
    public void onSongEnd(Song song) {
        abandonAudioFocus();
    }

    /**
     * 某些时候只移除定时发送
     * @param song
     */
    public void cancelStatisticsMessages(Song song) {
        // A null song skips the removal entirely. Unlike clearStatisticsMessages, the counters and
        // playmillis are kept.
        if (song != null) {
            serviceHandler.removeMessages(UPDATE_PLAY_TIME);
            serviceHandler.removeMessages(SEND_STATISTICS);
            serviceHandler.removeMessages(UPDATE_WHOLE_SHARE_DIALOG);
            serviceHandler.removeMessages(UPDATE_PLAY_TIME_IMMEDIATELY);
        }
    }

    public void onAutoPrepared(Song song) {
        if (song != null) {
            // Logs the song name with the manager's current position and duration.
            LogUtils.debugTagged("songlog", "autoPrepared:" + String.format("上一首歌曲：%s , 播放时长：%s，总时长:%s",
                    song.song_name, getProgress(), getDuration()));
            int position;
            if ((position = getProgress()) > 0) {
                if ((long) position <= (long) (getDuration() * 0.1)) {
                }
            }
        }
    }

    /**
     * Forwards the song to the notifier. It is reached from item changes, from deleting the
     * current song, and from refreshNotification on the main thread.
     */
    public void updateNotification(Song song) {
        notifier.onItemChanged(song);
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        notifier.onPlayingChanged(playing);
    }

    /**
     * Resets and then cancels the notification. Besides the listener callback, it is called
     * directly by onDestroy, the close action, clearPlaylist, and deleteSongFromQueue once the
     * queue is empty.
     */
    @Override
    public void onStarted() {
        LogUtils.debugTagged(PlaybackNotificationHelper.TAG, "cancelNotification 5");
        notifier.reset();
        notifier.cancelNotification();
    }

    @Override
    public void onStopped() {
        // Does nothing while notifier is still null.
        if (notifier != null) {
            notifier.probeColors();
        }
    }

    /**
     * Returns true when an action is on record and less than minActionInterval has passed since
     * it. For example, last action at 10,000 and now 10,300 gives 300 < 500, so the call is
     * throttled.
     */
    private boolean isActionThrottled() {
        return (lastActionTime != 0)
                && (System.currentTimeMillis() - lastActionTime < minActionInterval);
    }

    /**
     * Created in onCreate on the main looper. It shows toasts and updates the notification from
     * whatever thread calls in. Messages sent to it also go through the shared handleMessage.
     */
    private Handler mainHandler;

    @Override
    public void onError(final String message) {
        // Toasts need a thread with a Looper, so the message is posted to the main thread. This
        // service also calls onError itself to show user feedback from queue operations.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(message);
            }
        });
    }

    /**
     * The four message codes that share serviceHandler. Each send helper removes its own code
     * before queueing, so at most one of each kind is pending.
     */
    private static final int UPDATE_PLAY_TIME_IMMEDIATELY = 18;
    private static final int SEND_STATISTICS = 19;
    private static final int UPDATE_PLAY_TIME = 20;
    private static final int UPDATE_WHOLE_SHARE_DIALOG = 21;
    /**
     * Holds 30,000 ms. This is the gap between UPDATE_PLAY_TIME reports and matches the 30 added
     * to mStatCounter on each tick.
     */
    private static final int ONE_MINUTE = 1000 * 30;

    /**
     * Handles statistics messages on the worker looper when they come from serviceHandler, and on
     * the main looper when they come from mainHandler. Messages with an unknown code are ignored.
     * It returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UPDATE_PLAY_TIME_IMMEDIATELY: {
                final Song song = (Song) msg.obj;
                if (song == null) {
                    break;
                }
                // The first-second report always sends 1, as type 0.
                mStatCounter = 1;
                reportStatistics(
                        song.song_id,
                        0,
                        mStatCounter,
                        KGPlayerManager.getInstance().getDuration() / 1000,
                        song.pub_account_id
                );
                break;
            }
            case SEND_STATISTICS: {
                // The counter is set to 10 before the null check. The report goes out as type 1
                // and starts the 30-second chain with arg1 0.
                mStatCounter = 10;
                final Song song = (Song) msg.obj;
                if (song == null) {
                    break;
                }
                reportStatistics(song.song_id, 1, mStatCounter, KGPlayerManager
                        .getInstance().getDuration() / 1000, song.pub_account_id);

                Message msg1 = serviceHandler.obtainMessage(UPDATE_PLAY_TIME);
                msg1.obj = song;
                msg1.arg1 = 0;
                serviceHandler.sendMessageDelayed(msg1, ONE_MINUTE);
                break;
            }
            case UPDATE_PLAY_TIME: {
                // Each tick adds 30, so after 10 the values reported are 40, 70, 100 and so on, in
                // step with the seconds of play.
                mStatCounter = mStatCounter + 30;
                final Song song = (Song) msg.obj;
                if (song == null) {
                    break;
                }
                reportStatistics(song.song_id, 2, mStatCounter, KGPlayerManager
                        .getInstance().getDuration() / 1000, song.pub_account_id);

                // Every sender in this class sets arg1 to 0 and the repost copies it, so the chain
                // keeps going until a remove call cancels it.
                if (msg.arg1 == 0) {
                    Message msg1 = serviceHandler
                            .obtainMessage(UPDATE_PLAY_TIME);
                    msg1.obj = song;
                    msg1.arg1 = msg.arg1;
                    serviceHandler.sendMessageDelayed(msg1, ONE_MINUTE);
                }
                break;
            }
            case UPDATE_WHOLE_SHARE_DIALOG:
                Song song = (Song) msg.obj;
                if (song == null) {
                    break;
                }
                // getDuration()/1000 is integer division before the 0.9 factor. For example,
                // 199,999 ms becomes 199 s, then 179.1, which is cast to 179.
                reportStatistics(song.song_id, 3, (int) (getDuration() / 1000 * 0.9),
                        KGPlayerManager.getInstance().getDuration() / 1000,
                        song.pub_account_id);
                // The share broadcast is sent only while the preference is still at its default of
                // true. It is set to false right after, so it goes out at most once per preference
                // store.
                if (PreferenceUtil.getBoolean(this, "first_player_whole_share", true)) {
                    Intent intent = new Intent();
                    intent.putExtra("data", song);
                    intent.setAction(PlayerDialogActions.wholeShareDialogAction);
                    sendBroadcast(intent);
                    PreferenceUtil.putBoolean(this, "first_player_whole_share", false);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Replaces any pending ten-second report with one due after delayMillis, with arg1 0.
     */
    private void sendStartStatisticsMessage(long delayMillis, Song song) {
        LogUtils.debugTagged(className, "开始统计计时：" + delayMillis);
        serviceHandler.removeMessages(SEND_STATISTICS);
        Message msg1 = serviceHandler.obtainMessage(SEND_STATISTICS, song);
        msg1.arg1 = 0;
        serviceHandler.sendMessageDelayed(msg1, delayMillis);
    }

    /**
     * Replaces any pending 30-second tick with one due after delayMillis, with arg1 0 so that the
     * chain continues.
     */
    private void sendIntervalMessage(long delayMillis, Song song) {
        LogUtils.debugTagged(className, "开始统计计时：" + delayMillis);
        serviceHandler.removeMessages(UPDATE_PLAY_TIME);
        Message msg1 = serviceHandler.obtainMessage(UPDATE_PLAY_TIME, song);
        msg1.arg1 = 0;
        serviceHandler.sendMessageDelayed(msg1, delayMillis);
    }

    /**
     * Replaces any pending first-second report with one due after delayMillis.
     */
    private void sendOneSecondMessage(long delayMillis, Song song) {
        LogUtils.debugTagged(className, "sendOneSecondStatistics : 开始统计计时：" + delayMillis);
        serviceHandler.removeMessages(UPDATE_PLAY_TIME_IMMEDIATELY);
        Message msg1 = serviceHandler.obtainMessage(UPDATE_PLAY_TIME_IMMEDIATELY,
                song);
        msg1.arg1 = 0;
        serviceHandler.sendMessageDelayed(msg1, delayMillis);
    }

    /**
     * Returned by onBind. Each override calls the service method of the same name and passes its
     * result back unchanged.
     */
    private IPlaybackService.PlaybackServiceStub binder = new IPlaybackService.PlaybackServiceStub() {
        @Override
        public long getCurrentPosition() throws RemoteException {
            return PlaybackService.this.getCurrentPosition();
        }

        @Override
        public int getDuration() throws RemoteException {
            return PlaybackService.this.getDuration();
        }

        @Override
        public int getProgress() throws RemoteException {
            return PlaybackService.this.getProgress();
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            return PlaybackService.this.isPlaying();
        }

        @Override
        public boolean isPaused() throws RemoteException {
            return PlaybackService.this.isPaused();
        }

        @Override
        public int getPlayState() throws RemoteException {
            return PlaybackService.this.getPlayState();
        }

        @Override
        public boolean seekTo(int msec) throws RemoteException {
            return PlaybackService.this.seekTo(msec);
        }

        @Override
        public boolean play() throws RemoteException {
            return PlaybackService.this.play();
        }

        @Override
        public boolean playPrevious() throws RemoteException {
            return PlaybackService.this.playPrevious();
        }

        @Override
        public boolean playNext() throws RemoteException {
            return PlaybackService.this.playNext();
        }

        @Override
        public void pause() throws RemoteException {
            PlaybackService.this.pause();
        }

        @Override
        public void stop() throws RemoteException {
            PlaybackService.this.stop();
        }

        @Override
        public Song getCurrentSong() throws RemoteException {
            return PlaybackService.this.getCurrentSong();
        }

        @Override
        public void locateSong(Song song) throws RemoteException {
            PlaybackService.this.locateSong(song);
        }

        @Override
        public boolean deleteSongFromQueue(Song song) throws RemoteException {
            return PlaybackService.this.deleteSongFromQueue(song);
        }

        @Override
        public void clearPlaylist() throws RemoteException {
            PlaybackService.this.clearPlaylist();
        }

        @Override
        public void clearPendingNext() throws RemoteException {
            PlaybackService.this.clearPendingNext();
        }

        @Override
        public void addPendingNext(List<Song> songList) throws RemoteException {
            PlaybackService.this.addPendingNext(songList);
        }

        @Override
        public void flushPendingNext() throws RemoteException {
            PlaybackService.this.flushPendingNext();
        }

        @Override
        public void queueSong(Song song) throws RemoteException {
            PlaybackService.this.queueSong(song);
        }

        @Override
        public List<Song> getPlaylistRange(int offset, int length) throws RemoteException {
            return PlaybackService.this.getPlaylistRange(offset, length);
        }

        @Override
        public List<Song> getPlaylist() throws RemoteException {
            return PlaybackService.this.getPlaylist();
        }

        @Override
        public void clearHistory() throws RemoteException {
            PlaybackService.this.clearHistory();
        }

        @Override
        public boolean removeSong(Song song) throws RemoteException {
            return PlaybackService.this.removeSong(song);
        }

        @Override
        public void clearPendingQueue() throws RemoteException {
            PlaybackService.this.clearPendingQueue();
        }

        @Override
        public void addPendingQueue(List<Song> songList) throws RemoteException {
            PlaybackService.this.addPendingQueue(songList);
        }

        @Override
        public void playIndex(int position) throws RemoteException {
            PlaybackService.this.playIndex(position);
        }

        @Override
        public void addSong(Song song) throws RemoteException {
            PlaybackService.this.addSong(song);
        }

        @Override
        public void setCurrentIndex(int position) throws RemoteException {
            PlaybackService.this.setCurrentIndex(position);
        }

        @Override
        public int getCurrentIndex() throws RemoteException {
            return PlaybackService.this.getCurrentIndex();
        }

        @Override
        public int getQueueSize() throws RemoteException {
            return PlaybackService.this.getQueueSize();
        }

        @Override
        public void insertSong(Song song) throws RemoteException {
            PlaybackService.this.insertSong(song);
        }

        @Override
        public void onQueueEmpty() throws RemoteException {
            PlaybackService.this.onQueueEmpty();
        }

        @Override
        public Song getCurrentItem() throws RemoteException {
            return PlaybackService.this.getCurrentItem();
        }

        @Override
        public void playSong(Song song) throws RemoteException {
            PlaybackService.this.playSong(song);
        }

        @Override
        public void playMediaByIndex(Song song) throws RemoteException {
            PlaybackService.this.playMediaByIndex(song);
        }

        @Override
        public void addSongs(List<Song> songList, int position) throws RemoteException {
            PlaybackService.this.addSongs(songList, position);
        }

        @Override
        public int getPlayMode() throws RemoteException {
            return PlaybackService.this.getPlayMode();
        }

        @Override
        public void setPlayMode(int mode) throws RemoteException {
            PlaybackService.this.setPlayMode(mode);
        }

        @Override
        public void setLooping(boolean looping) throws RemoteException {
            PlaybackService.this.setLooping(looping);
        }

        // Listener registration goes straight to the manager's state listeners through the service
        // method.
        @Override
        public void registerListener(PlayStateListener listener) throws RemoteException {
            PlaybackService.this.registerListener(listener);
        }

        @Override
        public void unregisterListener(PlayStateListener listener) throws RemoteException {
            PlaybackService.this.unregisterListener(listener);
        }

        @Override
        public void setSleepTimer(int time) throws RemoteException {
            PlaybackService.this.setSleepTimer(time);
        }

        @Override
        public int getSleepTimer() throws RemoteException {
            return PlaybackService.this.getSleepTimer();
        }

        @Override
        public void setPlayOptions(boolean isSystem, boolean isWIFIStreaming)
                throws RemoteException {
            PlaybackService.this.setPlayOptions(isSystem, isWIFIStreaming);
        }

        @Override
        public boolean isMuted() throws RemoteException {
            return PlaybackService.this.isMuted();
        }

        @Override
        public void toggleShuffle() throws RemoteException {
            PlaybackService.this.toggleShuffle();
        }

        @Override
        public void toggleRepeat() throws RemoteException {
            PlaybackService.this.toggleRepeat();
        }

        @Override
        public void saveState() throws RemoteException {
            PlaybackService.this.saveState();
        }

        @Override
        public void restoreState() throws RemoteException {
            PlaybackService.this.restoreState();
        }

        @Override
        public void refreshNotification() throws RemoteException {
            PlaybackService.this.refreshNotification();
        }

        @Override
        public void onSongDeleted(Song song) throws RemoteException {
            PlaybackService.this.onSongDeleted(song);
        }
    };

    /**
     * Registered in onCreate for storage mount, unmount, remove, share and eject events, and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {

            } else if (action.equals(Intent.ACTION_MEDIA_REMOVED)) {

            } else if (action.equals(Intent.ACTION_MEDIA_SHARED)) {

            } else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
            }
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            }
        }
    };

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Setup order: receivers first, then the SongStore queue and the statistics hook, then the
     * handlers, notification and history hooks, and finally the manager wiring and URL provider.
     * The listeners are attached only after serviceHandler and mainHandler exist, because the
     * callbacks use both.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_SHARED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Storage media intents carry a file URI. A filter with no data scheme would not match
        // them.
        filter.addDataScheme("file");
        registerReceiver(this.mediaReceiver, filter);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(PlaybackActions.connectivityAction);
        iFilter.addAction(PlaybackActions.clickCloseAction);
        iFilter.addAction(PlaybackActions.clickPauseAction);
        iFilter.addAction(PlaybackActions.clickAction);
        iFilter.addAction(PlaybackActions.clickPreAction);
        iFilter.addAction(PlaybackActions.clickLyricAction);
        iFilter.addAction(PlaybackActions.clickCollectionAction);
        iFilter.addAction(PlaybackActions.clickLockAction);
        iFilter.addAction(PlaybackActions.clickLyricLockAction);
        iFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // The queue has to exist before setDelegate hands it to the manager.
        player = new SongStore();
        initStatisticsApi();
        registerReceiver(playbackReceiver, iFilter);
        IntentFilter screenOnOff = new IntentFilter();
        screenOnOff.addAction(Intent.ACTION_SCREEN_OFF);
        screenOnOff.addAction(Intent.ACTION_SCREEN_ON);
        // getWorkerLooper comes from the base class. Statistics messages therefore run off the
        // main thread, and every statistics method needs this handler to be set.
        serviceHandler = new ServiceHandler(getWorkerLooper());
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                PlaybackService.this.handleMessage(msg);
            }
        };

        initNotification();

        initPlayHistory();
        //给管理器设置播放队列
        KGPlayerManager.getInstance().getQueue().setDelegate(player);
        // The three registrations cast this to each listener interface, so the manager calls back
        // into the overrides above.
        KGPlayerManager.getInstance().setPlaybackListener((PlaylistListener) this);
        KGPlayerManager.getInstance().setMessageListener((ErrorListener) this);
        KGPlayerManager.getInstance().setBufferListener((PlayerEventListener) this);

        initUrlProvider();

        // Audio focus is requested once at creation. It is requested again on each prepare and
        // resume.
        requestAudioFocus();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A bind cancels the 60-second stop armed by onStartCommand.
        stopHandler.removeCallbacksAndMessages(null);
        bound = true;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bound = false;
        stopSelf(startId);
        // Returning true makes the system call onRebind instead of onBind on a later bind.
        return true;
    }

    /**
     * Releases the manager, cancels all statistics messages, unregisters both receivers, clears
     * the notification through onStarted() and drops any pending delayed stop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(playbackReceiver);
        KGPlayerManager.getInstance().release();
        serviceHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(mediaReceiver);
        onStarted();
        stopHandler.removeCallbacksAndMessages(null);
        stopSelf(startId);
        if (notifier != null)
            notifier.cancelNotification();
    }

    /**
     * Collapses the notification shade through reflection on the "statusbar" system service. It
     * calls collapse on SDK 16 and below and collapsePanels above. Any failure, such as a missing
     * method or a denied call, is caught and printed. Nothing is rethrown.
     */
    public void collapseStatusBar(Context ctx) {
        try {
            Object statusBarService = ctx.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarService.getClass().getMethod("collapse");
            } else {
                collapse = statusBarService.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles notification button actions, the audio-becoming-noisy broadcast and connectivity
     * changes. It is registered in onCreate with further action strings that no branch here
     * handles.
     */
    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(PlaybackActions.clickAction)) {
                playNext();
            } else if (action.equals(PlaybackActions.clickPreAction)) {
                playPrevious();
            } else if (action.equals(PlaybackActions.clickPauseAction)) {
                // While the play state is 3, the play/pause button does nothing. Otherwise it
                // toggles between pause and play.
                if (getPlayState() == 3) {
                } else if (isPlaying()) {
                    pause();
                    LogUtils.debug("pause()");
                } else {
                    play();
                    LogUtils.debug("play()");
                }
            } else if (action.equals(PlaybackActions.clickCloseAction)) {
                // Close stops playback, folds the status bar away and clears the notification.
                stop();
                collapseStatusBar(PlaybackService.this);
                onStarted();

            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                // Pauses only when the manager reports it is playing, for example when headphones
                // are unplugged.
                if (KGPlayerManager.getInstance().isPlaying()) {
                    KGPlayerManager.getInstance().pause();
                }
            } else if (PlaybackActions.connectivityAction.equals(action)) {
                KGPlayerManager.getInstance().handleNetworkChanged();
            }
        }
    };

    // 未绑定时延迟停止服务
    private final Handler stopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stops the service only when no client is bound. The message fires 60 s after the
            // last onStartCommand unless onBind removed it.
            if (!bound) {
                stopSelf(startId);
            }
        }

    };

    /**
     * Records the start id and re-arms a single delayed stop 60,000 ms out, replacing any earlier
     * one. START_STICKY asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        stopHandler.removeCallbacksAndMessages(null);
        stopHandler.removeCallbacksAndMessages(null);
        Message msg = stopHandler.obtainMessage();
        stopHandler.sendMessageDelayed(msg, 60000);
        return Service.START_STICKY;
    }

    @Override
    public long getCurrentPosition() {
        return KGPlayerManager.getInstance().getPosition();
    }

    @Override
    public int getDuration() {
        return KGPlayerManager.getInstance().getDuration();
    }

    @Override
    public int getProgress() {
        // Reads the same manager position as getCurrentPosition, returned as an int.
        return KGPlayerManager.getInstance().getPosition();
    }

    @Override
    public boolean isPlaying() {
        return KGPlayerManager.getInstance().isPlaying();
    }

    @Override
    public boolean isPaused() {
        return KGPlayerManager.getInstance().isPaused();
    }

    @Override
    public int getPlayState() {
        return KGPlayerManager.getInstance().getPlayState();
    }

    /**
     * Returns true without checking the manager's outcome. play, playPrevious and playNext behave
     * the same way.
     */
    @Override
    public boolean seekTo(int msec) {
        KGPlayerManager.getInstance().seekTo(msec);
        return true;
    }

    @Override
    public boolean play() {
        KGPlayerManager.getInstance().play();
        return true;
    }

    @Override
    public boolean playPrevious() {
        KGPlayerManager.getInstance().previous();
        return true;
    }

    @Override
    public boolean playNext() {
        KGPlayerManager.getInstance().playNext();
        return true;
    }

    @Override
    public void pause() {
        KGPlayerManager.getInstance().pause();
    }

    @Override
    public void stop() {
        KGPlayerManager.getInstance().stop();
    }

    @Override
    public Song getCurrentSong() {
        return KGPlayerManager.getInstance().getCurrent();
    }

    /**
     * The notifier is updated before the manager locates the song.
     */
    @Override
    public void locateSong(Song s) {
        notifier.update(s);
        KGPlayerManager.getInstance().locateSong(s);
    }

    /**
     * A null song throws at song.equals. If the song is the current one, playback is stopped
     * first. In state 3 it also cancels the URL request and any download and releases the stream.
     * The song is then removed from the queue. If that removal succeeds and the song was current,
     * the notification shows the new current item. An empty queue clears the notification.
     */
    @Override
    public boolean deleteSongFromQueue(Song song) {
        boolean isCurrent = false;//是否是当前播放歌曲
        Song tempCurrentSong = KGPlayerManager.getInstance().getCurrent();
        if (song.equals(tempCurrentSong)) {
            boolean isNeetVolume = false;//是否是需要静音
            int realPlayState = getPlayState();
            if (realPlayState == 3) {
                KGPlayerManager.getInstance().cancelUrlRequest();
                KGPlayerManager.getInstance().stopDownloadIfNeeded();
                KGPlayerManager.getInstance().releaseStream();
                LogUtils.debug("remoteMedia:缓冲");
                isNeetVolume = true;
            } else {
                LogUtils.debug("remoteMedia:" + realPlayState);
            }
            // Both branches call stop(). The second branch also sets the volume to 0 when the
            // state was 3 at entry.
            if (KGPlayerManager.getInstance().isBuffering() || isPaused() || isPlaying()) {
                stop();
                LogUtils.debug("remoteMedia:stop");
            } else {
                stop();
                if (isNeetVolume) {
                    KGPlayerManager.getInstance().setVolume(0);
                }
                LogUtils.debug(String.format(
                        "isBuffering:%s isPauseing:%s isPlaying:%s",
                        KGPlayerManager.getInstance().isBuffering(),
                        isPaused(), isPlaying()));
            }
            isCurrent = true;
        }
        // The result is the queue's removal result. A false result skips the notification update
        // but still runs the empty-queue check.
        boolean result = KGPlayerManager.getInstance().getQueue().removeItem(song);
        if (result && isCurrent) {
            updateNotification(KGPlayerManager.getInstance().getCurrent());
        }
        if (getQueueSize() <= 0) {
            onStarted();
        }
        return result;
    }

    /**
     * Clears the queue, stops playback, tells the manager's listeners the queue changed, then
     * cancels the notification and recolours it.
     */
    @Override
    public void clearPlaylist() {
        KGPlayerManager.getInstance().getQueue().clearQueue();
        KGPlayerManager.getInstance().stop();
        KGPlayerManager.getInstance().notifyQueueChanged();
        onStarted();
        onStopped();
    }

    @Override
    public void clearPendingNext() {
        pendingNextSongs.clear();
    }

    @Override
    public void addPendingNext(List<Song> songList) {
        // A null list is ignored. Duplicates are kept until the flush.
        if (songList != null)
            pendingNextSongs.addAll(songList);
    }

    /**
     * When the queue is empty, the staged songs are appended and playback starts at index 0.
     * Otherwise, staged songs equal to the current one are dropped from the batch and any other
     * existing copies are removed from the queue. The batch is then inserted after the current
     * index. Example: queue [A,B,C,D] with B current and pending [D,B] drops B, removes D to give
     * [A,B,C], and inserts at 2 to give [A,B,D,C].
     */
    @Override
    public void flushPendingNext() {
        if (pendingNextSongs.size() > 0) {
            //是否是从无到有添加进来的
            boolean insertStrategy = false;
            if (KGPlayerManager.getInstance().getItems().size() <= 0) {
                KGPlayerManager.getInstance().getQueue()
                        .appendAll(pendingNextSongs);
                insertStrategy = true;
            } else {
                Song currentSong = KGPlayerManager.getInstance()
                        .getCurrent();
                ArrayList<Song> removeList = new ArrayList<>();
                for (Song song : pendingNextSongs) {
                    if ((currentSong != null)
                            && (currentSong.equals(song))) {
                        removeList.add(song);
                        continue;
                    }
                    KGPlayerManager.getInstance().getQueue()
                            .removeItem(song);
                }
                if (removeList.size() > 0) {
                    pendingNextSongs.removeAll(removeList);
                }
                KGPlayerManager
                        .getInstance()
                        .getQueue()
                        .insertAll(
                                KGPlayerManager.getInstance()
                                        .getQueue().getCurrentIndex() + 1,
                                pendingNextSongs);
            }

            // The feedback toast is shown in both cases, including the empty-queue case.
            onError("已添加到下一首");
            if (insertStrategy) {
                KGPlayerManager.getInstance().setCurrentIndex(0);
                KGPlayerManager.getInstance().playByIndex(0, true);
            }
            // The pending list is emptied only after its contents have been copied into the queue.
            pendingNextSongs.clear();
            KGPlayerManager.getInstance().notifyTimerExpired();
        }
    }

    /**
     * A null song throws at song.equals. The current song is never re-queued; only a toast is
     * shown. With an empty queue the song becomes index 0 and plays at once. Otherwise any
     * existing copy is removed and the song is inserted after the current index. Example: [A,B,C]
     * with A current and C queued becomes [A,B], then [A,C,B].
     */
    @Override
    public void queueSong(Song song) {
        if (song.equals(KGPlayerManager.getInstance().getCurrent())) {
            onError("该歌曲正在播放哦");
        } else {
            if (KGPlayerManager.getInstance().getSize() <= 0) {
                KGPlayerManager.getInstance().getQueue().addItem(song);
                KGPlayerManager.getInstance().setCurrentIndex(0);
                KGPlayerManager.getInstance().playByIndex(0, true);
                KGPlayerManager.getInstance().notifyTimerExpired();
            } else {
                onError("已添加到下一首");
                int index = KGPlayerManager.getInstance().getItems()
                        .indexOf(song);
                if (index >= 0) {
                    KGPlayerManager.getInstance().getQueue()
                            .removeAt(index);
                }
                KGPlayerManager.getInstance().getQueue()
                        .insert(KGPlayerManager.getInstance().getCurrentIndex() + 1, song);
                KGPlayerManager.getInstance().notifyTimerExpired();
            }
        }
    }

    @Override
    public List<Song> getPlaylistRange(int offset, int length) {
        return KGPlayerManager.getInstance().getQueue()
                .getRange(offset, length);
    }

    @Override
    public List<Song> getPlaylist() throws RemoteException {
        // Returns everything held by the manager's getProgressListener. clearHistory empties that
        // same object and removeSong trims it.
        return KGPlayerManager.getInstance().getProgressListener().getAll();
    }

    @Override
    public void clearHistory() throws RemoteException {

        KGPlayerManager.getInstance().getProgressListener().clear();
    }

    @Override
    public boolean removeSong(Song song) throws RemoteException {
        return KGPlayerManager.getInstance().getProgressListener().remove(song);
    }

    /**
     * Clears both the staged list and the live queue.
     */
    @Override
    public void clearPendingQueue() {
        pendingQueue.clear();
        KGPlayerManager.getInstance().getQueue().clearQueue();
    }

    @Override
    public void addPendingQueue(List<Song> songList) {
        // A null list throws NullPointerException from addAll. addPendingNext checks for null
        // instead.
        pendingQueue.addAll(songList);
    }

    /**
     * Stops any playing or paused song, merges the staged songs into the queue and then plays the
     * item at position. position is read after the merge, so it indexes into the combined queue.
     */
    @Override
    public void playIndex(int position) {
        if (isPlaying() || isPaused()) {
            KGPlayerManager.getInstance().stop();
        }
        KGPlayerManager.getInstance().getQueue().appendAll(pendingQueue);
        pendingQueue.clear();
        KGPlayerManager.getInstance().notifyTimerExpired();

        Song song = (Song) KGPlayerManager.getInstance().getItems().get(position);
        final Song currentSong = KGPlayerManager.getInstance().getCurrent();
        if ((song != null) && (currentSong != null) && currentSong.equals(song)) {
            // If the selected item is already current and is playing or in state 3, nothing is
            // restarted.
            if (KGPlayerManager.getInstance().getPlayState() == 3 || isPlaying()){
            } else {
                KGPlayerManager.getInstance().setCurrentIndex(position);
                KGPlayerManager.getInstance().playByIndex(KGPlayerManager.getInstance().getCurrentIndex(), true);
            }
        } else {
            KGPlayerManager.getInstance().setCurrentIndex(position);
            KGPlayerManager.getInstance().playByIndex(KGPlayerManager.getInstance().getCurrentIndex(), true);
        }
    }

    /**
     * Throttled calls are dropped. For the current song, the call toggles play and pause unless
     * the state is 3. Any other song is played next. If it is already queued, the current index
     * jumps to it. If the queue is empty, it becomes item 0. Otherwise it is inserted after the
     * current item. Example: [A,B] with A current becomes [A,X,B] with index 1, and X plays.
     */
    @Override
    public void addSong(Song song) {
        if (isActionThrottled()) {
            LogUtils.logTagged(className, "addQueue 时间太短，过滤。。");
            return;
        }


        if (song != null) {
            final Song currentSong = KGPlayerManager.getInstance().getCurrent();
            if ((currentSong != null) && currentSong.equals(song)) {
                if (KGPlayerManager.getInstance().getPlayState() == 3) {
                    // Leaving here skips the lastActionTime update at the end.
                    return;
                } else {
                    if (isPlaying()) {
                        pause();
                    } else {
                        play();
                    }
                }
            } else {
                // 先暂停
                if (isPlaying() || isPaused()) {
                    pause();
                }
                // 是否已经在队列中
                int index = KGPlayerManager.getInstance().getItems().indexOf(
                        song);
                if (index >= 0) {
                    KGPlayerManager.getInstance().setCurrentIndex(index);
                } else {

                    if (KGPlayerManager.getInstance().getItems().size() <= 0) {
                        KGPlayerManager.getInstance().getQueue().addItem(song);
                        KGPlayerManager.getInstance().notifyTimerExpired();
                        KGPlayerManager.getInstance().getQueue().setPosition(0);
                    } else {
                        KGPlayerManager.getInstance().getQueue()
                                .insert(
                                        KGPlayerManager.getInstance()
                                                .getCurrentIndex() + 1, song);
                        KGPlayerManager.getInstance().notifyTimerExpired();
                        KGPlayerManager.getInstance().setCurrentIndex(KGPlayerManager.getInstance().getCurrentIndex()+1);
                    }
                }
                // Passes false as the second playByIndex argument, whereas the other play paths
                // pass true.
                KGPlayerManager.getInstance().playByIndex(KGPlayerManager.getInstance()
                        .getCurrentIndex(), false);
            }
            // The throttle window is restarted only for non-null songs that reach this line.
            lastActionTime = System.currentTimeMillis();
        }
    }

    @Override
    public void setCurrentIndex(int position) {
        KGPlayerManager.getInstance().getQueue().setPosition(position);
    }

    @Override
    public int getCurrentIndex() {
        return KGPlayerManager.getInstance().getQueue()
                .getCurrentIndex();
    }

    @Override
    public int getQueueSize() {
        return KGPlayerManager.getInstance().getSize();
    }

    @Override
    public void insertSong(final Song song)  {
    }

    @Override
    public void onQueueEmpty() {
    }

    @Override
    public Song getCurrentItem() {
        return KGPlayerManager.getInstance().getCurrentItem();
    }

    /**
     * Tapping the current song toggles it before the throttle check, so toggles are never
     * throttled and never update lastActionTime. Any other song replaces the whole queue as its
     * only item and plays from index 0.
     */
    @Override
    public void playSong(final Song song) {
        final Song currentSong = getCurrentSong();
        if ((song != null) && (currentSong != null) && currentSong.equals(song)) {
            if (KGPlayerManager.getInstance().getPlayState() == 3)
                return;
            if (isPlaying()) {
                pause();
                return;
            }
            if (isPaused()) {
                play();
                return;
            }
        }
        if (isActionThrottled()) {
            LogUtils.logTagged(className, "playMedia 时间太短，过滤。。");
            return;
        }
        lastActionTime = System.currentTimeMillis();
        KGPlayerManager.getInstance().getQueue().clearQueue();
        KGPlayerManager.getInstance().getQueue().addItem(song);
        KGPlayerManager.getInstance().notifyTimerExpired();
        KGPlayerManager.getInstance().getQueue().setPosition(0);
        KGPlayerManager.getInstance().playByIndex(KGPlayerManager.getInstance().getCurrentIndex(), true);
    }

    @Override
    public void playMediaByIndex(final Song song) {
        LogUtils.debug("playMediaByIndex() : " + Thread.currentThread().getName());
        synchronized (playLock) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Song> songs = KGPlayerManager.getInstance().getQueue().getItems();
                    int index = -1;
                    if (songs.size() > 0) {
                        index = songs.indexOf(song);
                        if (index >= 0) {
                            KGPlayerManager.getInstance().getQueue().setPosition(index);
                        }
                    }
                    KGPlayerManager.getInstance().playByIndex(KGPlayerManager.getInstance().getCurrentIndex(), true);
                }
            }).start();
        }
    }

    /**
     * Replaces the queue with songList and starts playback at position.
     */
    @Override
    public void addSongs(List<Song> songList, final int position) {
        KGPlayerManager.getInstance().getQueue().clearQueue();
        KGPlayerManager.getInstance().getQueue().appendAll(songList);
        KGPlayerManager.getInstance().notifyTimerExpired();
        KGPlayerManager.getInstance().getQueue().setPosition(position);
        KGPlayerManager.getInstance().playByIndex(KGPlayerManager.getInstance().getQueue()
                .getCurrentIndex(), true);
    }

    @Override
    public int getPlayMode() {
        return KGPlayerManager.getInstance().getMode();
    }

    @Override
    public void setPlayMode(int mode) {
        KGPlayerManager.getInstance().setMode(mode);
    }

    @Override
    public void setLooping(boolean looping) {
        KGPlayerManager.getInstance().clearPlayback(KGPlayerManager.getInstance().getCurrent());
    }

    @Override
    public void toggleShuffle() {
    }

    @Override
    public void toggleRepeat() {
    }

    @Override
    public void saveState() {
    }

    @Override
    public void restoreState() {
    }

    /**
     * The current song is read on the calling thread. The notification update is posted to the
     * main thread. Nothing happens when the queue or its current song is null.
     */
    @Override
    public void refreshNotification() {
        if (KGPlayerManager.getInstance().getQueue() != null) {
            final Song song = (Song) KGPlayerManager.getInstance().getQueue().getCurrent();
            if (song != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackService.this.updateNotification(song);
                    }
                });
            }
        }
    }

    @Override
    public void onSongDeleted(Song song) {
        if (song == null && getQueueSize() <= 0) {
        }
    }

    @Override
    public void registerListener(PlayStateListener listener) {
        KGPlayerManager.getInstance().addStateListener(listener);
    }

    @Override
    public void unregisterListener(PlayStateListener listener) {
        KGPlayerManager.getInstance().removeStateListener(listener);
    }

    @Override
    public void setSleepTimer(int time) throws RemoteException {
        KGPlayerManager.getInstance().setSleepTimer(time);
    }

    @Override
    public int getSleepTimer() throws RemoteException {
        return KGPlayerManager.getInstance().getSleepTimer();
    }

    /**
     * Both flags are stored in NetworkAlertSetting. isMuted returns the alert-closed flag read
     * back from that same setting.
     */
    @Override
    public void setPlayOptions(boolean isSystem, boolean isWIFIStreaming)
            throws RemoteException {
        NetworkAlertSetting.getInstance().setAlertClosed(isSystem, isWIFIStreaming);
    }

    @Override
    public boolean isMuted() throws RemoteException {
        return NetworkAlertSetting.getInstance().getAlertClosed();
    }

    /**
     * A Handler on the worker looper. Its handleMessage calls the base Handler method and then the
     * service's shared handleMessage, so every statistics message it carries ends up in that
     * switch.
     */
    private class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlaybackService.this.handleMessage(msg);
        }
    }
}
