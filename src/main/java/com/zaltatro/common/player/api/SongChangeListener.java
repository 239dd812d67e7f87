/*
 * Hook for a song change. The implementer resolves a play URL for the song and reports it through
 * LoadCallback.onSuccess, or reports a failure message through onFailure.
 */
package com.zaltatro.common.player.api;

import com.zaltatro.common.player.model.Song;

/**
 * desc: 设置Url监听器
 */

public interface SongChangeListener {

    /**
     * The result comes back through the callback rather than as a return value, so the URL can be
     * resolved asynchronously.
     */
    void onSongChanged(Song song,LoadCallback callback);

    interface LoadCallback {
        /**
         *  加载完成回调
         * @param url 返回播放地址
         */
        void onSuccess(String url);
        /**
         * 加载失败回调
         */
        void onFailure(String msg);
    }

    void onReset();
}
