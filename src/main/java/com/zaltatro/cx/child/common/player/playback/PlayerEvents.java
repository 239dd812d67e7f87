package com.zaltatro.cx.child.common.player.playback;

public interface PlayerEvents {
    /**
     * PlaybackProgressTicker calls these on the thread of its Handler. Progress values are passed
     * on as per-mille figures.
     */
    interface PlayerEventListener {
        void onSongChanged();

        void onQueueChanged();

        void onPlayPaused();

        void onPlayError();

        void onPlayCompleted();

        void onPlayStarted();

        void onPlayStopped();

        void onSleepTimerChanged(int minutes);

        void onPlaybackRefresh();

        void onPlayPrepared();

        void onPlayIdle();

        void onSeekStart(int currentTime);

        void onSeekEnd(int duration);

        void onPlayProgress(int progress);

        void onBufferProgress(int bufferProgress);
    }
}
