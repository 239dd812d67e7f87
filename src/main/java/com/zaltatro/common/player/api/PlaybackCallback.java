/*
 * Declares every operation the playback service exposes: position and state queries, transport
 * control, queue and pending-list editing, play mode, sleep timer, state persistence, and listener
 * registration. Because it extends IInterface, each implementation must also supply asBinder().
 * Every method throws RemoteException, so callers must handle a dead or failing remote process on
 * every call.
 */
package com.zaltatro.common.player.api;

import android.os.IInterface;
import android.os.RemoteException;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.common.player.service.PlayStateListener;

import java.util.List;

/**
 * desc: 播放服务回调
 * The service-side operations of the playback service. The binder (IPlaybackService) reaches
 * them under the same names.
 */
public interface PlaybackCallback extends IInterface {

    /**
     * Returns a long position, while getDuration returns an int, so comparing the two widens the
     * duration.
     */
    long getCurrentPosition() throws RemoteException;
    int getDuration() throws RemoteException;
    int getProgress() throws RemoteException;
    boolean isPlaying() throws RemoteException;
    boolean isPaused() throws RemoteException;
    int getPlayState() throws RemoteException;
    boolean seekTo(int msec) throws RemoteException;
    boolean play() throws RemoteException;
    boolean playPrevious() throws RemoteException;
    boolean playNext() throws RemoteException;
    void pause() throws RemoteException;
    void stop() throws RemoteException;
    Song getCurrentSong() throws RemoteException;
    void locateSong(Song song) throws RemoteException;
    boolean deleteSongFromQueue(Song song) throws RemoteException;
    void clearPlaylist() throws RemoteException;
    void clearPendingNext() throws RemoteException;
    /**
     * Pending-next songs are staged by clearPendingNext, then addPendingNext, then
     * flushPendingNext.
     */
    void addPendingNext(List<Song> songList) throws RemoteException;
    void flushPendingNext() throws RemoteException;
    void queueSong(Song song) throws RemoteException;
    /**
     * Returns the list slice that starts at offset and holds up to length songs, which lets
     * callers page through a long queue instead of transferring it all with getPlaylist.
     */
    List<Song> getPlaylistRange(int offset, int length) throws RemoteException;
    List<Song> getPlaylist() throws RemoteException;
    void clearHistory() throws RemoteException;
    boolean removeSong(Song song) throws RemoteException;
    void clearPendingQueue() throws RemoteException;
    /**
     * The same staging pattern as the pending-next calls, applied to the pending queue.
     */
    void addPendingQueue(List<Song> songList) throws RemoteException;
    void playIndex(int position) throws RemoteException;
    void addSong(Song song) throws RemoteException;
    void setCurrentIndex(int position) throws RemoteException;
    int getCurrentIndex() throws RemoteException;
    int getQueueSize() throws RemoteException;
    void insertSong(Song song) throws RemoteException;
    void onQueueEmpty() throws RemoteException;
    Song getCurrentItem() throws RemoteException;
    void playSong(Song song) throws RemoteException;
    void playMediaByIndex(Song song) throws RemoteException;
    void addSongs(List<Song> songList, int position) throws RemoteException;
    int getPlayMode() throws RemoteException;
    void setPlayMode(int mode) throws RemoteException;
    void setLooping(boolean looping) throws RemoteException;
    void toggleShuffle() throws RemoteException;
    void toggleRepeat() throws RemoteException;
    /**
     * saveState and restoreState form a pair for persisting and reloading playback state.
     */
    void saveState() throws RemoteException;
    void restoreState() throws RemoteException;
    void refreshNotification() throws RemoteException;
    void onSongDeleted(Song song) throws RemoteException;
    /**
     * Takes a PlayStateListener, which can be registered and later removed with
     * unregisterListener.
     */
    void registerListener(PlayStateListener listener) throws RemoteException;
    void unregisterListener(PlayStateListener listener) throws RemoteException;
    void setSleepTimer(int time) throws RemoteException;
    int getSleepTimer() throws RemoteException;
    void setPlayOptions(boolean isSystem, boolean isWIFIStreaming) throws RemoteException;
    boolean isMuted() throws RemoteException;
}
