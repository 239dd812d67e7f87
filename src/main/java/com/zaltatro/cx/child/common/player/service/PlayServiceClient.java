/*
 * Gives the app static, process-wide access to the playback service over a bound binder. bind only
 * starts the binding; PlayServiceConnection later stores the remote interface and sets connected.
 * A call made before that callback sees ensureConnected return false and gets its wrapper's
 * fallback value. Almost every public method follows one pattern: check the connection, make one
 * remote call, and on failure return a default. playSongList either resumes the current list or
 * replaces the whole queue on a background thread in chunks of 100, and listeners are kept locally
 * so they can be re-registered after a reconnect.
 */
package com.zaltatro.cx.child.common.player.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.zaltatro.common.manager.PlayQueue;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.common.player.service.PlayStateListener;
import com.zaltatro.common.player.service.IPlaybackService;
import com.zaltatro.cx.common.app.BaseApplication;
import com.zaltatro.cx.common.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayServiceClient {

    /**
     * Set in onServiceConnected. onServiceDisconnected leaves it in place and only clears
     * connected, so the wrappers gate on connected rather than on a null check.
     */
    private static IPlaybackService remoteService;
    /**
     * True from onServiceConnected until onServiceDisconnected; bind and ensureConnected read it
     * but never set it.
     */
    private static boolean connected = false;
    /**
     * Created once and reused by later bind calls; reset to null on disconnect so the next bind
     * creates a new one.
     */
    private static PlayServiceConnection connection = null;

    /**
     * Taken only by the queue-replacement runnable in playSongList.
     */
    private static final Object lock = new Object();

    /**
     * Holds only listeners whose remote registration succeeded; replayed on reconnect and sent
     * onResume on disconnect.
     */
    private static List<PlayStateListener> listeners = new ArrayList<>();

    /**
     * Queue-replacement tasks run one at a time in submission order. Each one takes lock, so their
     * batches never interleave.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Returns true at once when already connected. Otherwise it returns bindService's result,
     * which only says the bind request was accepted; connected turns true later in
     * onServiceConnected. On any exception it returns the current connected flag, which is false
     * on that path.
     */
    public static boolean bind(Context context) {
        LogUtils.debugTagged("service", "bindToService");
        try {
            if (connected) {
                return connected;
            }
            Intent intent = new Intent(context, PlayService.class);

            if (connection == null)
                connection = new PlayServiceConnection();

            return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.info(e.getMessage());
            return connected;
        }
    }

    private static void onRemoteError(RemoteException e) {
    }

    /**
     * Binds with the application context when not connected. Because the binding completes later
     * through the callback, the first call returns false even when the bind succeeds, and callers
     * fall back to their defaults.
     */
    public static boolean ensureConnected() {
        if (!connected) {
            bind(BaseApplication.getInstance());
        }
        return connected;
    }

    public static boolean playNext() {
        if (ensureConnected()) {
            try {
                return remoteService.playNext();
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        }
        return false;
    }

    public static boolean playPrevious() {
        if (ensureConnected()) {
            try {
                return remoteService.playPrevious();
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        }
        return false;
    }

    public static boolean play() {
        if (ensureConnected()) {
            try {
                return remoteService.play();
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        }
        return false;
    }

    public static void pause() {
        if (ensureConnected()) {
            try {
                remoteService.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        }
    }

    /**
     * Returns the service's getProgress value; the service's getCurrentPosition is exposed through
     * getPosition instead.
     */
    public static int getCurrentPosition() {
        if (ensureConnected())
            try {
                return remoteService.getProgress();
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        return 0;
    }

    public static int getDuration() {
        if (ensureConnected())
            try {
                return remoteService.getDuration();
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        return 0;
    }

    public static long getPosition() {
        if (ensureConnected())
            try {
                return remoteService.getCurrentPosition();
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        return 0;
    }


    public static boolean isPaused() {
        if (ensureConnected())
            try {
                return remoteService.isPaused();
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        return false;
    }

    public static boolean isPlaying() {
        if (ensureConnected())
            try {
                return remoteService.isPlaying();
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        return false;
    }

    /**
     * Unlike the other boolean wrappers, the fallback here is true, so callers cannot tell an
     * unbound or failed seek from a successful one.
     */
    public static boolean seekTo(int msec) {
        if (ensureConnected())
            try {
                return remoteService.seekTo(msec);
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        return true;
    }

    /**
     * Returns null when unbound or on failure; playSongList treats null as "not the current list".
     */
    public static Song getCurrentSong() {
        if (ensureConnected())
            try {
                return remoteService.getCurrentSong();
            } catch (RemoteException e) {
                onRemoteError(e);
                e.printStackTrace();
            }
        return null;
    }

    /**
     * The fallback is PlayQueue.NO_INDEX rather than a play mode value.
     */
    public static int getPlayMode() {
        if (ensureConnected()) {
            try {
                return remoteService.getPlayMode();
            } catch (RemoteException e) {
                onRemoteError(e);
                e.printStackTrace();
            }
        }
        return PlayQueue.NO_INDEX;
    }

    public static void setPlayMode(int mode) {
        if (ensureConnected()) {
            try {
                remoteService.setPlayMode(mode);
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        }
    }

    /**
     * The fallback is -2, which callers can tell apart from -1 or any valid index.
     */
    public static int getCurrentIndex() {
        if (ensureConnected()) {
            try {
                return remoteService.getCurrentIndex();
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        }
        return -2;
    }

    public static int getPlaylistSize() {
        if (ensureConnected())
            try {
                return remoteService.getQueueSize();
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        return 0;
    }

    /**
     * Sends one chunk per remote call; used only by the queue-replacement runnable.
     */
    private static void enqueueSongs(List<Song> songs) {
        if (ensureConnected())
            try {
                remoteService.addPendingQueue(songs);
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
    }

    public static boolean removeSong(Song song) {
        if (ensureConnected()) {
            try {
                return remoteService.deleteSongFromQueue(song);
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        }
        return false;
    }

    public static void clearHistory() {
        if (ensureConnected()) {
            try {
                remoteService.clearHistory();
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        }
    }

    public static void clearPlaylist() {
        if (ensureConnected()) {
            try {
                remoteService.clearPlaylist();
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        }
    }

    /**
     * Clears the service's pending queue; the runnable calls it before sending the first chunk.
     */
    private static void clearQueue() {
        if (ensureConnected()) {
            try {
                remoteService.clearPendingQueue();
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        }
    }

    public static void playIndex(int index) {
        if (ensureConnected())
            try {
                remoteService.playIndex(index);
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
    }

    // Reads the service's queue in pages of at most 100 songs.
    public static ArrayList<Song> getPlaylist() {
        // Never null: unbound or size 0 gives an empty list.
        ArrayList<Song> songs = new ArrayList<>();
        if (ensureConnected()) {
            int size = getPlaylistSize();
            if (size > 0) {
                if (size > 100) {
                    // Example: size 250 gives remainder 50 and total 3, so the pages are (0,100),
                    // (100,100) and (200,50); size 300 gives remainder 0 and three full pages. A
                    // page that comes back null is skipped, so the result can be shorter than
                    // size.
                    int remainder = size % 100;
                    int total = remainder > 0 ? size / 100 + 1 : size / 100;
                    for (int i = 1; i <= total; i++) {
                        if (remainder == 0) {
                            List<Song> sub = getSongRange((i - 1) * 100, 100);
                            if (sub != null) {
                                songs.addAll(sub);
                            }
                        } else {
                            if (i == total) {
                                List<Song> sub = getSongRange((i - 1) * 100, remainder);
                                if (sub != null) {
                                    songs.addAll(sub);
                                }
                            } else {
                                List<Song> sub = getSongRange((i - 1) * 100, 100);
                                if (sub != null) {
                                    songs.addAll(sub);
                                }
                            }
                        }
                    }
                } else {
                    List<Song> sub = getSongRange(0, size);
                    if (sub != null) {
                        songs.addAll(sub);
                    }
                }
            }
        }
        return songs;
    }

    /**
     * Fetches the whole queue in one remote call, with no paging; returns null when unbound or on
     * failure.
     */
    public static List<Song> getQueue() {
        if (ensureConnected()) {
            try {
                return remoteService.getPlaylist();
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        }
        return null;
    }

    /**
     * Returns null when unbound or on failure; getPlaylist skips such pages.
     */
    public static List<Song> getSongRange(int start, int length) {
        if (ensureConnected()) {
            try {
                return remoteService.getPlaylistRange(start, length);
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        }
        return null;
    }

    /**
     * Forwards to the service's playSong.
     */
    public static void insertSong(Song song) {
        if (ensureConnected()) {
            try {
                remoteService.playSong(song);
            } catch (RemoteException e) {
                e.printStackTrace();
                onRemoteError(e);
            }
        }
    }

    /**
     * songs is read later on an executor thread, so the caller must not change the list after this
     * returns. An empty list does nothing. An out-of-range index fails the same-list check and is
     * passed unchecked to playIndex.
     */
    public synchronized static void playSongList(final List<Song> songs, final int index, boolean prepared) {
        if (ensureConnected()) {
            if (songs.size() > 0 && index < songs.size()) {
            }
            // The current list counts as unchanged when the song at index equals the playing song
            // and the service queue has the same size. Example: the service holds 30 songs with
            // song X at 5, and the call passes another 30-song list with X at 5. Only play is
            // called, and only if not already playing. No other songs are compared.
            Song currentSong = getCurrentSong();
            if (currentSong != null && index >= 0 && index < songs.size() && currentSong.equals(songs.get(index)) && getPlaylistSize() == songs.size()) {
                LogUtils.debug("当前列表，只做播放暂停的处理");
                if (!isPlaying()) {
                    play();
                }
            } else {
                // Replaces the service's queue in chunks of at most 100 songs, off the calling thread.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            int count = songs.size();
                            // Start time for the elapsed-time log after the batch.
                            long start = System.currentTimeMillis();
                            if (count > 0) {
                                // Order is clearQueue, then every chunk in list order, then
                                // playIndex(index). The index is applied only after the whole
                                // list has been sent.
                                clearQueue();
                                if (count > 100) {
                                    // Example: count 230 gives remainder 30 and total 3, sending
                                    // subList(0,100), subList(100,200) and subList(200,230). These
                                    // are views of the caller's list, not copies.
                                    int remainder = count % 100;
                                    int total = remainder > 0 ? count / 100 + 1 : count / 100;
                                    for (int i = 1; i <= total; i++) {
                                        int startIndex = (i - 1) * 100;
                                        if (remainder == 0) {
                                            List<Song> sub = songs.subList(startIndex, startIndex + 100);
                                            if (sub != null) {
                                                enqueueSongs(sub);
                                            }
                                        } else {
                                            if (i == total) {
                                                List<Song> sub = songs.subList(startIndex, startIndex + remainder);
                                                if (sub != null) {
                                                    enqueueSongs(sub);
                                                }
                                            } else {
                                                List<Song> sub = songs.subList(startIndex, startIndex + 100);
                                                if (sub != null) {
                                                    enqueueSongs(sub);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Up to 100 songs go in one remote call.
                                    enqueueSongs(songs);
                                }
                                // Each chunk and this call go through ensureConnected separately,
                                // so playIndex runs even if an earlier chunk was not sent.
                                playIndex(index);
                                LogUtils.debug("批量播放" + songs.size() + "首歌曲" + ",耗时：" + (System.currentTimeMillis() - start) + " ms");
                            }
                        }
                    }
                };
                // Returns without waiting. The method's synchronized covers only the check and the
                // submission, not the batch itself.
                executor.execute(runnable);
            }
        }
    }

    /**
     * Any exception from onQueueEmpty is swallowed without logging.
     */
    public static void clearPlayer() {
        if (ensureConnected())
            try {
                remoteService.onQueueEmpty();
            } catch (Exception e) {
            }
    }

    /**
     * When not yet connected, the listener is neither registered nor stored, so onServiceConnected
     * will not replay it. A failed remote registration also leaves it out of the list.
     */
    public static void addListener(PlayStateListener listener) {
        if (ensureConnected() && listener != null) {
            try {
                remoteService.registerListener(listener);
                listeners.add(listener);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The local entry is removed only after the remote unregister succeeds; a failure keeps it for
     * replay on reconnect.
     */
    public static void removeListener(PlayStateListener listener) {
        if (ensureConnected() && listener != null) {
            try {
                remoteService.unregisterListener(listener);
                listeners.remove(listener);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Exceptions are swallowed; nothing tells the caller whether the timer was set.
     */
    public static void setSleepTimer(int minutes) {
        if (ensureConnected()) {
            try {
                remoteService.setSleepTimer(minutes);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns 0 when unbound or on any exception.
     */
    public static int getSleepTimer() {
        if (ensureConnected())
            try {
                return remoteService.getSleepTimer();
            } catch (Exception e) {
            }
        return 0;
    }

    /**
     * Maps to the service's setPlayOptions, passing both flags in the same order.
     */
    public static void setNetworkAlertClosed(boolean closed, boolean persist) {
        if (ensureConnected()) {
            try {
                remoteService.setPlayOptions(closed, persist);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the service's isMuted value; false when unbound or on any exception.
     */
    public static boolean isNetworkAlertClosed() {
        if (ensureConnected()) {
            try {
                return remoteService.isMuted();
            } catch (Exception e) {
            }
        }
        return false;
    }

    public static class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LogUtils.debugTagged("service", "onServiceConnected");
            // Wraps the binder in the IPlaybackService proxy before the wrappers can use it.
            remoteService = IPlaybackService.PlaybackServiceStub.asInterface(service);
            connected = true;

            // A RemoteException while re-registering one listener is printed, and the loop goes on
            // to the next listener.
            if (!listeners.isEmpty()) {
                for (PlayStateListener ls : listeners) {
                    try {
                        remoteService.registerListener(ls);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            LogUtils.debugTagged("service", "onServiceDisconnected");
            // Clearing connection makes the next bind build a fresh PlayServiceConnection;
            // remoteService is left untouched.
            connected = false;
            connection = null;

            // On disconnect each stored listener receives onResume; a RemoteException is printed
            // and the loop continues.
            for (PlayStateListener ls : listeners) {
                try {
                    ls.onResume();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
