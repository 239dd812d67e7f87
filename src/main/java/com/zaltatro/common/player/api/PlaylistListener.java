package com.zaltatro.common.player.api;

/**
 * desc: 播放列表更新监听器
 */

public interface PlaylistListener<T> {
    /**
     * 暂停/播放
     */
    void onPlayingChanged(boolean playWhenReady);

    /**
     * 播放器准备就绪
     */
    void onStarted();

    /**
     * 播放器未就绪
     */
    void onStopped();

    /**
     * 播放歌曲改变
     * @param newSong
     */
    void onItemChanged(T newSong);
}
