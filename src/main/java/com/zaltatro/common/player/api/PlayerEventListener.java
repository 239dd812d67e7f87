/*
 * Per-item playback lifecycle callbacks. Each one receives the item the event concerns, and the
 * type parameter lets implementations choose the item class.
 */
package com.zaltatro.common.player.api;

public abstract interface PlayerEventListener<T> {
    /**
     * 歌曲准备完毕
     */
    void onPrepared(T song);
    /**
     * 开始播放
     */
    void onStarted(T song);
    /**
     * 暂停播放
     */
    void onPaused(T song);
    /**
     * 播放停止
     */
    void onStopped(T song);
    /**
     * 播放错误
     */
    void onError(T song);
    /**
     * 正在缓冲
     */
    void onBuffering(T song);
    /**
     * 播放结束
     */
    void onEnded(T song);
    /**
     * 缓冲结束
     */
    void onSeeked(T song);
}
