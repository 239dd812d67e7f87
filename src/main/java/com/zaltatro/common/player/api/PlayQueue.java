/*
 * Queue storage contract: an ordered item list plus a persisted current index and play mode.
 * SongStore implements it for Song.
 */
package com.zaltatro.common.player.api;

import java.util.List;

/**
 * desc: 播放队列
 */

public interface PlayQueue<T> {

    int getCurrentIndex();
    void setCurrentIndex(int currentIndex);

    int getPlayMode();
    void setPlayMode(int mode);

    void replace(T oldObj, T newObj);
    void onListChanged(T current, List<T> playList);
    void onSettingChanged(String setting, boolean result);

    void addAll(List<T> list);

    void remove(T object);

    List<T> getAll();

    void clear();
}
