package com.zaltatro.cx.child.common.player.playback;

public interface PlayerEvents {
    /**
     * PlaybackProgressTicker calls these on the thread of its Handler. Progress values are passed
     * on as per-mille figures.
     */
    interface PlayerEventListener {
        void onPrepared();

        void onNotPlay();

        void onPause();

        void onError();

        void onCompletion();

        void onPlay();

        void onStop();

        void onBufferChanged(int progress);

        void onAttach();

        void onBufferingStart();

        void onBufferingEnd();

        void onCurrentTime(int currentTime);

        void onDuration(int duration);

        void onPlayProgress(int progress);

        void onBufferProgress(int bufferProgress);
    }
}
