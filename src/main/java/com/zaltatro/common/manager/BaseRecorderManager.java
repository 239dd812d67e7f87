/*
 * Wraps a native recorder that is created lazily and turns its callbacks into numbered state
 * notifications for registered listeners. Each public method first calls ensurePlayer, which loads
 * the native library and creates the recorder on first use; if either step fails, the method does
 * nothing and getters return 0 or false. Recorder events arrive at playerListener, which calls the
 * overridable onRecord hooks, and those hooks publish codes through stateNotifier. With autoPlay
 * set, the prepared event starts recording at once.
 */
package com.zaltatro.common.manager;

import android.text.TextUtils;

import com.zaltatro.common.player.core.BaseRecorder;
import com.zaltatro.common.player.core.RecordControllerRecorder;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.player.service.RecordStateListener;
import com.zaltatro.cx.common.app.BaseApplication;
import com.zaltatro.cx.common.log.LogUtils;

/**
 * Public methods forward to recorder calls whose names differ: pause calls stop, stop calls pause,
 * setMuted calls resume, seekTo calls setVolume, getRecordSize calls getRecordPosition, getState
 * calls getSingJudgeResult, reset calls stopPlayback, commit calls pausePlayback, discard calls
 * resumePlayback and setSource calls startLongAudioRecord.
 */
public class BaseRecorderManager {
    /**
     * Null until ensurePlayer succeeds and null again after release, so every use goes through
     * ensurePlayer first.
     */
    protected BaseRecorder recordPlayer;
    private boolean autoPlay = false;

    protected boolean prepared = false;

    /**
     * Creates the recorder only when LibraryManager.loadLibrary reports success, and attaches
     * playerListener so native events reach the onRecord hooks; on any failure recordPlayer stays
     * null.
     */
    protected void initPlayer() {
        LogUtils.debug("initRecordPlayer");
        if (LibraryManager.loadLibrary()) {
            recordPlayer = RecordControllerRecorder.create(BaseApplication.getInstance());
            if (recordPlayer != null) {
                recordPlayer.setListener(playerListener);

            }
        }
    }

    /**
     * Built during construction, before ensurePlayer can run initPlayer, so it is never null when
     * attached; each callback logs and then calls the matching onRecord hook, which subclasses may
     * override.
     */
    protected BaseRecorder.RecorderListener playerListener = new BaseRecorder.RecorderListener() {
        @Override
        public void onStart(BaseRecorder player) {
            LogUtils.debugTagged("BaseRecorderManager", "onStartRecord");
            BaseRecorderManager.this.onRecordStarted();
        }

        @Override
        public void onCompletion(BaseRecorder player) {
            LogUtils.debugTagged("BaseRecorderManager", "onCompletion");
            BaseRecorderManager.this.onRecordCompleted();
        }

        @Override
        public void onPrepared(BaseRecorder player) {
            LogUtils.debugTagged("BaseRecorderManager", "onPrepared");
            BaseRecorderManager.this.onRecordPrepared();
        }
        @Override
        public void onError(BaseRecorder player, int what, int extra) {
            LogUtils.debugTagged("BaseRecorderManager", "onError:" + what + ":" + extra);
            BaseRecorderManager.this.onRecordError(what, extra);
        }

        @Override
        public void onInfo(BaseRecorder player, int what, int extra) {
            LogUtils.debugTagged("BaseRecorderManager", "onInfo:" + what + ":" + extra);
            BaseRecorderManager.this.onRecordInfo(what, extra);
        }
    };

    /**
     * Returns true when a recorder already exists or can be created now; a failed creation leaves
     * recordPlayer null, so the next call tries again.
     */
    protected boolean ensurePlayer() {
        if (recordPlayer == null) {
            synchronized (BaseRecorderManager.class) {
                initPlayer();
            }
            if (recordPlayer == null) {
                return false;
            }
        }
        return true;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean canStart() {
        return true;
    }

    public boolean canAutoStart() {
        return true;
    }

    public void start() {
        canStart();
        if (ensurePlayer()) {
            recordPlayer.start();
        }
    }

    public void pause() {
        if (ensurePlayer()) {
            recordPlayer.stop();
        }
    }

    /**
     * Pauses the recorder and publishes state 3; stateNotifier is set when the object is built and
     * is not reassigned in this class, so the null check passes.
     */
    public void stop() {
        if (ensurePlayer()) {
            if (stateNotifier != null) {
                recordPlayer.pause();
                stateNotifier.notifyState(3);
            }
        }
    }

    public void setMuted(boolean pMute) {
        if (ensurePlayer()) {
            recordPlayer.resume(pMute);
        }
    }

    public long getPosition() {
        if (ensurePlayer()) {
            return recordPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (ensurePlayer()) {
            return recordPlayer.getDuration();
        }
        return 0;
    }


    public long getRecordSize() {
        if (ensurePlayer()) {
            return recordPlayer.getRecordPosition();
        }
        return 0;
    }

    public void seekTo(int pos) {
        if (ensurePlayer()) {
            recordPlayer.setVolume(pos);
        }
    }

    public void setChannelMode(boolean pIsHeadSet) {
        if (ensurePlayer()) {
            recordPlayer.setHeadsetMode(pIsHeadSet ? 1 : 0);
        }
    }

    /**
     * When no recorder exists yet, ensurePlayer creates one just before this releases it;
     * afterwards recordPlayer is null and the next call recreates it.
     */
    public void release() {
        if (ensurePlayer()) {
            recordPlayer.release();
            recordPlayer = null;
        }
    }

    /**
     * Sends state codes to the listeners added by setServiceListener; the codes used here are 1
     * error, 2 completed, 3 from stop(), 4 started, 5 prepared and 6 info.
     */
    private PlaybackCallbackDispatcher stateNotifier = new PlaybackCallbackDispatcher();


    public void setServiceListener(RecordStateListener pServiceListener) {
        stateNotifier.addListener(pServiceListener);
    }

    protected void onRecordStarted() {
        LogUtils.debugTagged("BaseRecorderManager", "onStartRecord");
        stateNotifier.notifyState(4);
    }

    protected void onRecordCompleted() {
        LogUtils.debugTagged("BaseRecorderManager", "onComplection");
        stateNotifier.notifyState(2);
    }

    /**
     * Publishes state 5 before any auto start, so listeners hear prepared before started;
     * setChannelMode(false) runs afterwards whether or not recording was started.
     */
    protected void onRecordPrepared() {
        LogUtils.debugTagged("BaseRecorderManager", "onPrepared");
        stateNotifier.notifyState(5);
        if (autoPlay && canAutoStart()) {
            start();
        }
        setChannelMode(false);
    }

    protected void onRecordError(int what, int extra) {
        LogUtils.debugTagged("BaseRecorderManager", "onError:what=" + what + ";extra" + extra);
        stateNotifier.notifyState(1, what, extra);
    }

    protected void onRecordInfo(int what, int extra) {
        LogUtils.debugTagged("BaseRecorderManager", "onError:what=" + what + ";extra" + extra);
        stateNotifier.notifyState(6, what, extra);
    }


    public boolean isRecording() {
        if (ensurePlayer()) {
            return recordPlayer.isPlaying();
        }
        return false;
    }

    public boolean isPaused() {
        if (ensurePlayer()) {
            return recordPlayer.isStopped();
        }
        return false;
    }

    /**
     * A null or empty path is ignored and the current data source stays as it is.
     */
    public void playSegment(String path, long from, long to) {
        if (ensurePlayer() && !TextUtils.isEmpty(path)) {
            recordPlayer.setDataSource(path, from, to);
        }
    }

    public int getState() {
        if (ensurePlayer()) {
            return recordPlayer.getSingJudgeResult();
        }
        return 0;
    }

    public void reset() {
        if (ensurePlayer()) {
            recordPlayer.stopPlayback();
        }
    }

    public void commit() {
        if (ensurePlayer()) {
            recordPlayer.pausePlayback();
        }
    }


    public void discard() {
        if (ensurePlayer()) {
            recordPlayer.resumePlayback();
        }
    }

    public void setSource(String filePath, String lyricFilePath, long startTime, long endTime) {
        if (ensurePlayer()) {
            recordPlayer.startLongAudioRecord(filePath, lyricFilePath, startTime, endTime);
        }
    }
}
