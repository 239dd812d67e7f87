package com.zaltatro.cx.child.common.player.playback;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.zaltatro.common.player.service.PlayStateListener;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;
import com.zaltatro.cx.common.log.LogUtils;

/**
 * Receives play-service callbacks and posts each one to a Handler as a message code. The listener
 * is only called from handleMessage and from the progress methods.
 */
public class PlaybackProgressTicker extends PlayStateListener.Stub {
    private Handler handler;
    private PlayerEvents.PlayerEventListener listener;

    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    public PlaybackProgressTicker(PlayerEvents.PlayerEventListener listener) {
        this.listener = listener;
        // Handler() binds to the Looper of the calling thread, so the constructor must run on a
        // thread that has one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message codes are posted by the service callbacks below
                switch (msg.what) {
                    case 1:
                        if (null != PlaybackProgressTicker.this.listener) {
                            PlaybackProgressTicker.this.listener.onPlayPrepared();
                        }
                        break;
                    case 2:
                        if (null != PlaybackProgressTicker.this.listener) {
                            PlaybackProgressTicker.this.listener.onPlayIdle();
                        }
                        break;
                    case 3:
                        if (null != PlaybackProgressTicker.this.listener) {
                            PlaybackProgressTicker.this.listener.onPlayStarted();
                            PlaybackProgressTicker.this.updateProgress();
                        }
                        break;
                    case 4:
                        if (null != PlaybackProgressTicker.this.listener) {
                            PlaybackProgressTicker.this.stopTicking();
                            PlaybackProgressTicker.this.listener.onPlayPaused();
                        }
                        break;
                    case 5:
                        if (null != PlaybackProgressTicker.this.listener) {
                            PlaybackProgressTicker.this.stopTicking();
                            PlaybackProgressTicker.this.listener.onPlayError();
                        }
                        break;
                    case 6:
                        if (null != PlaybackProgressTicker.this.listener) {
                            PlaybackProgressTicker.this.stopTicking();
                            PlaybackProgressTicker.this.listener.onPlayCompleted();
                        }
                        break;
                    case 8:
                        if (null != PlaybackProgressTicker.this.listener) {
                            PlaybackProgressTicker.this.listener.onSongChanged();
                            PlaybackProgressTicker.this.resetProgress();
                        }
                        break;
                    case 10:
                        if (null != PlaybackProgressTicker.this.listener) {
                            // Scales the value by ten, so 45 becomes 450.
                            PlaybackProgressTicker.this.listener.onBufferProgress((int) (((Integer) msg.obj).intValue() * 1000) / 100);
                        }
                        break;
                    case 12:
                        if (null != PlaybackProgressTicker.this.listener) {
                            PlaybackProgressTicker.this.stopTicking();
                            PlaybackProgressTicker.this.listener.onQueueChanged();
                            // Progress is zeroed after onNotPlay, so the listener sees the stop
                            // before the cleared values.
                            PlaybackProgressTicker.this.resetProgress();
                        }
                        break;
                    case 13:
                        if (null != PlaybackProgressTicker.this.listener) {
                            PlaybackProgressTicker.this.stopTicking();
                            PlaybackProgressTicker.this.listener.onPlayStopped();
                            PlaybackProgressTicker.this.resetProgress();
                        }
                        break;
                    case 15:
                        if (null != PlaybackProgressTicker.this.listener) {
                            PlaybackProgressTicker.this.listener.onSleepTimerChanged(((Integer) msg.obj).intValue());
                        }
                        break;
                }
            }
        };
    }

    /**
     * Ticking starts only once the service is connected and a play message (code 3) arrives, or at
     * once if the service is already started.
     */
    public void start() {
        waitForConnection();
    }

    /**
     * Keeps the listener. Clearing the handler also drops pending retries, ticks and queued
     * callback messages.
     */
    public void stop() {
        PlayServiceClient.removeListener(this);

        handler.removeCallbacksAndMessages(null);
    }

    // Retries every second until the play service is connected
    private void waitForConnection() {
        if (PlayServiceClient.ensureConnected()) {
            attachAndSync();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitForConnection();
                }
            }, 1 * 1000);
        }
    }

    /**
     * onAttach runs before addListener and before the first sync, so the listener is set up before
     * any values reach it.
     */
    private void attachAndSync() {
        if (null != listener) {
            listener.onPlaybackRefresh();
        }

        PlayServiceClient.addListener(this);

        if (PlayServiceClient.isPlaying()) {
            updateProgress();
        } else if (PlayServiceClient.isPaused()) {
            int position = PlayServiceClient.getCurrentPosition();
            int duration = PlayServiceClient.getDuration();

            if (duration > 0) {
                if (null != listener) {
                    listener.onPlayProgress((int) ((long) position * 1000 / (long) duration));
                    // Position as a per-mille of duration, for example 30000 of 120000 gives 250.
                    // The duration > 0 check keeps this from dividing by zero.
                    listener.onBufferProgress(position * 1000 / duration);
                }
            }

            if (null != listener) {
                listener.onSeekStart(position);
                listener.onSeekEnd(duration);
            }
        }
    }

    private void resetProgress() {
        if (null != listener) {
            listener.onPlayProgress(0);
            listener.onBufferProgress(0);
            listener.onSeekStart(0);
            listener.onSeekEnd(0);
        }
    }

    /**
     * Reposts itself every second even when duration is 0. Only stopTicking, stop or detach end
     * the loop.
     */
    public void updateProgress() {
        if (PlayServiceClient.getDuration() > 0) {
            int position = PlayServiceClient.getCurrentPosition();
            int duration = PlayServiceClient.getDuration();

            if (duration > 0) {
                LogUtils.debug("the seekbar progress = " + position * 1000 / duration);

                if (null != listener) {
                    listener.onPlayProgress(position * 1000 / duration);
                }
            }

            if (null != listener) {
                listener.onSeekStart(position);
                listener.onSeekEnd(duration);
            }
        }

        // The same Runnable is reused, so removeCallbacksAndMessages can cancel it.
        handler.postDelayed(tickRunnable, (long) 1 * 1000);
    }

    /**
     * Removes only the pending tick; queued callback messages are kept.
     */
    public void stopTicking() {
        handler.removeCallbacks(tickRunnable);
    }

    /**
     * Clears the listener first, so a callback that is already running finds null and calls
     * nothing.
     */
    public void detach() {
        this.listener = null;
        PlayServiceClient.removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBufferChanged(int i) throws RemoteException {
        handler.obtainMessage(15, Integer.valueOf(i)).sendToTarget();
    }

    @Override
    public void onStart() throws RemoteException {
        handler.obtainMessage(1).sendToTarget();
        LogUtils.debug("onBufferingStart");
    }

    @Override
    public void onPause() throws RemoteException {
        handler.obtainMessage(2).sendToTarget();
        LogUtils.debug("onBufferingEnd");
    }

    @Override
    public void onStop() throws RemoteException {
        handler.obtainMessage(3).sendToTarget();
        LogUtils.debug("onPlay");
    }

    @Override
    public void onNext() throws RemoteException {
        handler.obtainMessage(12).sendToTarget();
        LogUtils.debug("onNotPlay");
    }

    @Override
    public void onPrevious() throws RemoteException {
        handler.obtainMessage(4).sendToTarget();
        LogUtils.debug("onPlayPause");
    }

    @Override
    public void onComplete() throws RemoteException {
        handler.obtainMessage(6).sendToTarget();
        LogUtils.debug("onCompletion");
    }

    @Override
    public void onProgress(int what, int extra) throws RemoteException {
        handler.obtainMessage(5).sendToTarget();
        LogUtils.debug("onError");
    }

    @Override
    public void onResume() throws RemoteException {
        LogUtils.debug("onStop");
        handler.obtainMessage(13).sendToTarget();
    }

    @Override
    public void onRangeChanged(int what, int extra) throws RemoteException {
        // No case in handleMessage handles codes 7 and 9, so these messages have no effect.
        handler.obtainMessage(7).sendToTarget();
        LogUtils.debug("onInfo ,what = " + what + " , extra = " + extra);
    }

    @Override
    public void onError(int what, int extra, String code) throws RemoteException {
        handler.obtainMessage(7).sendToTarget();
        LogUtils.debug("onInfo2");
    }

    @Override
    public void onPrepared() throws RemoteException {
        handler.obtainMessage(8).sendToTarget();
        LogUtils.debug("onPrepared");
    }

    @Override
    public void onStateChanged(int percent) throws RemoteException {
        handler.obtainMessage(10, percent).sendToTarget();
        LogUtils.debug("onBufferingUpdate , percent: " + percent);
    }

    @Override
    public void onRelease() throws RemoteException {
        handler.obtainMessage(9).sendToTarget();
        LogUtils.debug("onSeekComplete");
    }

    @Override
    public void onSizeChanged(int width, int height) throws RemoteException {

    }
}
