/*
 * Wraps one lazily created BasePlayer and turns the caller's commands and the player's callbacks
 * into integer state codes. These codes are sent through a PlayerServiceDispatcher to registered
 * PlayStateListener objects. Every command and query first calls ensurePlayer, which builds the
 * player on first use. It prefers the factory player when its native library loads and falls back
 * to FallbackPlayer otherwise. The player's listener routes each event into a protected hook such
 * as onPrepared or onError, which subclasses can override. An optional FadeVolumeController ramps
 * volume when playback begins and when it stops.
 */
package com.zaltatro.common.manager;

import com.zaltatro.common.player.core.BasePlayer;
import com.zaltatro.common.player.core.FadeVolumeController;
import com.zaltatro.common.player.core.FallbackPlayer;
import com.zaltatro.common.player.core.PlayerFactory;
import com.zaltatro.common.player.core.StreamInfo;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.player.service.PlayStateListener;
import com.zaltatro.common.player.playerutil.WakeLockManager;
import com.zaltatro.cx.common.app.BaseApplication;
import com.zaltatro.cx.common.log.LogUtils;

public class BasePlayerManager  {

    public static String TAG = "BasePlayerManager";

    protected BasePlayer player;

    private boolean autoPlay = false;
    protected boolean prepared = false;

    /**
     * Maps each player callback onto a hook of this class, going by the code. For example,
     * onWarning reports a video size and onStart reports a seek completion, so listeners see
     * states 11 and 9 for them.
     */
    protected BasePlayer.PlayerListener playerListener = new BasePlayer.PlayerListener() {

        @Override
        public void onWarning(BasePlayer player, int width, int height) {
            LogUtils.debugTagged(TAG, "onVideoSizeChanged:" + width + ";" + height);
            BasePlayerManager.this.onVideoSizeChanged(width, height);
        }

        @Override
        public void onStart(BasePlayer player) {
            LogUtils.debugTagged(TAG, "onSeekComplete");
            BasePlayerManager.this.onSeekComplete();
        }

        @Override
        public void onInfo(BasePlayer player, int what, int extra) {
            LogUtils.debugTagged(TAG, "onInfo what = " + what + ", extra = " + extra);
            BasePlayerManager.this.onInfo(what, extra, null);
        }

        @Override
        public void onMessage(BasePlayer player, int what, int extra, String data) {
            LogUtils.debugTagged(TAG, "onInfo what = " + what + ", extra = " + extra + ", data = " + data);
            BasePlayerManager.this.onInfo(what, extra, data);
        }

        @Override
        public void onError(BasePlayer player, int what, int extra) {
            LogUtils.debugTagged(TAG, "onError what = " + what + ", extra = " + extra);
            BasePlayerManager.this.onError(what, extra);
        }

        @Override
        public void onCompletion(BasePlayer player) {
            LogUtils.debugTagged(TAG, "onCompletion");
            BasePlayerManager.this.onCompletion();
        }

        @Override
        public void onPrepared(BasePlayer player) {
            LogUtils.debugTagged(TAG, "onPrepared");
            BasePlayerManager.this.onPrepared();
        }

        @Override
        public void onProgress(BasePlayer player, int percent) {
            BasePlayerManager.this.onBufferingUpdate(percent);
        }
    };

    /**
     * Reached through ensurePlayer. The fade controller is built on the main looper around
     * whichever player was chosen, so fadeController stays null until the first command has run
     * ensurePlayer.
     */
    protected void initPlayer2() {

        LogUtils.debugTagged(TAG, "initPlayer()");
        if (player == null && LibraryManager.loadLibrary()) {
            player = PlayerFactory.create(BaseApplication.getInstance());
        }

        if (player == null) {
            player = new FallbackPlayer(BaseApplication.getInstance());
        }

        if (player != null) {
            player.setListener(playerListener);
            verifyPlayer();
        }

        fadeController = new FadeVolumeController(BaseApplication.getInstance(), BaseApplication.getInstance().getMainLooper(), player);

    }

    protected void verifyPlayer() {
        if (player.isStopped()) {
        }
    }

    /**
     * Returns whether a player exists, creating it under the class lock on first use. Every
     * command and query below depends on this and returns 0 or false, or does nothing, when it
     * fails.
     */
    protected boolean ensurePlayer() {
        if (player == null) {
            synchronized (BasePlayerManager.class) {
                initPlayer2();
            }

            if (player == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Sets the stored play state to 3 and tells listeners state 1, the same pair onInfo uses when
     * it receives what 0.
     */
    public void startBuffering() {
        setVolume(3);
        if (stateListener != null) {
            stateListener.notifyState(1);
        }
    }

    /**
     * Off by default. When true, play and start fade in with startFade(1), and stop fades out
     * before resetting.
     */
    protected boolean fadeEnabled = false;
    protected FadeVolumeController fadeController = null;

    /**
     * Pauses the player and reports state 4 once a fade ends. pause also calls onFadeEnd directly,
     * so with fading enabled the pause happens at once.
     */
    private FadeVolumeController.FadeListener pauseFadeListener = new FadeVolumeController.FadeListener() {

        @Override
        public void onFadeEnd() {
            player.pause();
            if (stateListener != null) {
                stateListener.notifyState(4);
            }
        }

        @Override
        public void onFadeInterrupted() {

        }

    };

    /**
     * Completes a faded stop by resetting the player and reporting state 13 when the fade reaches
     * its end. If the fade is interrupted, nothing happens, so the player is then not reset.
     */
    private FadeVolumeController.FadeListener stopFadeListener = new FadeVolumeController.FadeListener() {

        @Override
        public void onFadeEnd() {
            LogUtils.debugTagged(TAG, "onFadeEnd");
            player.reset();
            if (stateListener != null) {
                stateListener.notifyState(13);
            }
        }

        @Override
        public void onFadeInterrupted() {

        }

    };

    /**
     * Acquired in play and start, released in pause, stop, release, completion and error.
     */
    private WakeLockManager.WakeLockHolder playStateTracker = WakeLockManager.getInstance().newHolder();

    public int getBufferPercent() {
        return ensurePlayer() && player != null ? player.getDuration() : 0;
    }

    public void prepare() {
        LogUtils.debugTagged(TAG, "prepareAsync");

        if (ensurePlayer()) {
            player.start();
        }
    }

    /**
     * Acquires the wake lock, runs the player's stop method, optionally fades in, then reports
     * state 3. Unlike start, it does not check whether playback is already running.
     */
    public void play() {
        LogUtils.debugTagged(TAG, "play");
        if (ensurePlayer()) {
            playStateTracker.acquire();
            player.stop();
            if (fadeEnabled) {
                fadeController.startFade(1);
            }
            if (stateListener != null) {
                stateListener.notifyState(3);
            }
        }
    }

    /**
     * Clears auto-play so that a later onPrepared does not restart playback, then releases the
     * wake lock before pausing.
     */
    public void pause() {
        LogUtils.debugTagged(TAG, "pause");
        if (ensurePlayer()) {
            setAutoPlay(false);
            playStateTracker.release();

            if (fadeEnabled) {
                pauseFadeListener.onFadeEnd();
            } else {
                player.pause();
                if (stateListener != null) {
                    stateListener.notifyState(4);
                }
            }
        }
    }

    public void stop() {
        // Cleared first, so the manager counts as unprepared even when no player can be created.
        prepared = false;
        LogUtils.debugTagged(TAG, "stop");
        if (ensurePlayer()) {
            playStateTracker.release();
            if (fadeEnabled) {
                // With fading, the reset and the state-13 report are deferred to stopFadeListener,
                // while the wake lock is released before the fade starts.
                fadeController.startFade(2, stopFadeListener);
            } else {
                player.reset();
                if (stateListener != null) {
                    stateListener.notifyState(13);
                }
            }

        }
    }

    /**
     * Acts only when the player is not already playing and either audio is not ready or auto-play
     * is off, then reports state 2 followed by state 3. For example, after onPrepared with
     * auto-play on and isAudioReady true, the call does nothing.
     */
    public void start() {
        LogUtils.debugTagged(TAG, "start");
        if (ensurePlayer()) {
            if (!isPlaying()) {
                if (!isAudioReady() || !isAutoPlay()) {
                    playStateTracker.acquire();
                    player.stop();
                    if (fadeEnabled) {
                        fadeController.startFade(1);
                    }
                    if (stateListener != null) {
                        stateListener.notifyState(2);
                        stateListener.notifyState(3);
                    }
                }
            }
        }
    }

    public void reset() {
        LogUtils.debugTagged(TAG, "reset");
        if (ensurePlayer()) {
            player.release();
        }
    }

    public void release() {
        if (ensurePlayer()) {
            playStateTracker.release();
            player.resume();
        }
    }

    /**
     * Passes the seek value to the player's setVolume, and only when canSeek reports true.
     */
    public void seekTo(int seek) {
        if (ensurePlayer() && canSeek()) {
            player.setVolume(seek);
        }
    }

    public boolean isPaused() {
        if (ensurePlayer() && player != null) {
            boolean isPlaying = player.isPaused();
            LogUtils.debugTagged(TAG, "isPauseing:" + isPlaying);
            return isPlaying;
        }

        return false;
    }

    public boolean isPlaying() {
        if (ensurePlayer() && player != null) {
            boolean isPlaying = player.isPrepared();
            LogUtils.debugTagged(TAG, "isPlaying:" + isPlaying);
            return isPlaying;
        }

        return false;
    }

    /**
     * canSeek and getDuration both hinge on the player's isFinished. When it is true, getDuration
     * returns the player's getPosition value; otherwise it returns 0.
     */
    public boolean canSeek() {
        return ensurePlayer() ? player.isFinished() : false;
    }

    public int getDuration() {
        return ensurePlayer() && player != null && player.isFinished() ? player.getPosition() : 0;
    }
    public int getPosition() {
        return ensurePlayer() ? player.getStatus() : 0;
    }
    /**
     * Stores the value as playState even when no player exists, then passes it to the player's
     * setHeadsetMode. onInfo and startBuffering call it with 3 and 5.
     */
    public void setVolume(int vol) {
        playState = vol;
        if (ensurePlayer()) {
            player.setHeadsetMode(vol);
        }
    }

    /**
     * The last state given to setVolume: 0 idle, 3 buffering, 5 ready, 7 error.
     */
    private int playState = 0;

    public int getPlayState() {
        return playState;
    }

    /**
     * True after startBuffering or an onInfo with what 0, until a later setVolume changes
     * playState.
     */
    public boolean isBuffering() {
        return playState == 3;
    }

    public void setPlayerOption(StreamInfo info) {
        if (ensurePlayer()) {
            player.setDataSource(info);
        }
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAudioReady() {
        return ensurePlayer() ? player.isPlaying() : false;
    }

    public int getAudioSessionId() {
        return ensurePlayer() ? player.getVolume() : 0;
    }

    /**
     * Every state code is sent here. Listeners are attached and detached through addStateListener
     * and removeStateListener.
     */
    protected PlayerServiceDispatcher stateListener = new PlayerServiceDispatcher();

    public void addStateListener(PlayStateListener listener) {
        if (stateListener != null) {
            stateListener.addListener(listener);
        }
    }

    public void removeStateListener(PlayStateListener listener) {
        if (stateListener != null) {
            stateListener.removeListener(listener);
        }
    }

    protected void onSeekComplete() {
        if (stateListener != null) {
            stateListener.notifyState(9);
        }
    }

    /**
     * Always reports state 7 first, with the data string when one was given. what 0 then also
     * marks buffering start (playState 3, state 1), and what 1 marks its end (playState 5, state
     * 2).
     */
    protected void onInfo(int what, int extra, String data) {
        if (stateListener != null) {
            if (data == null)
                stateListener.notifyState(7, what, extra);
            else
                stateListener.notifyState(7, what, extra, data);
        }
        switch (what) {
            case 0:
                LogUtils.debugTagged(TAG, "开始缓冲。。。");
                LogUtils.debug("onInfo 开始缓冲：" + String.format("what:%s extra:%s", what, extra));
                setVolume(3);
                if (stateListener != null) {
                    stateListener.notifyState(1);
                }
                break;
            case 1:
                LogUtils.debugTagged(TAG, "缓冲完毕。。。");
                LogUtils.debug("onInfo 缓冲完毕：" + String.format("what:%s extra:%s", what, extra));
                setVolume(5);
                if (stateListener != null) {
                    stateListener.notifyState(2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears prepared and releases the wake lock before reporting state 5 with the player's what
     * and extra values.
     */
    protected void onError(int what, int extra) {
        prepared = false;
        playStateTracker.release();
        if (stateListener != null) {
            stateListener.notifyState(5, what, extra);
        }
    }

    /**
     * Also clears auto-play, so the next onPrepared does not start playback on its own.
     */
    protected void onCompletion() {
        prepared = false;
        setAutoPlay(false);
        playStateTracker.release();
        if (stateListener != null) {
            stateListener.notifyState(6);
        }
    }

    public void clearBuffer() {
        if (ensurePlayer()) {

            player.clearState();
        }
    }

    protected void onStop() {
        if (stateListener != null) {
            stateListener.notifyState(8);
        }
    }

    /**
     * Reports state 2, then either starts playback through start when auto-play is set or calls
     * the onAutoPlayOff hook.
     */
    protected void onPrepared() {
        prepared = true;
        if (stateListener != null) {
            stateListener.notifyState(2);
        }
        if (isAutoPlay()) {
            LogUtils.debugTagged(TAG, "autoPlay");
            start(); // prepare will auto start.
        } else if (!isAutoPlay()) {
            onAutoPlayOff();
        }
    }

    /**
     * Empty hook, run from onPrepared when auto-play is off.
     */
    protected void onAutoPlayOff() {

    }

    /**
     * Buffering progress goes out as state 10, with 0 as the first value and the percentage as the
     * second.
     */
    protected void onBufferingUpdate(int percent) {
        if (stateListener != null) {
            stateListener.notifyState(10, 0, percent);
        }
    }

    protected void onVideoSizeChanged(int width, int height) {
        if (stateListener != null) {
            stateListener.notifyState(11, width, height);
        }
    }

    protected void onBeforePlay() {

    }

    protected void onAfterStop() {

    }
}
