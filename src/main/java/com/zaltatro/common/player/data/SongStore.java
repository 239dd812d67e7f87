/*
 * Persists the play queue as rows in the Song table, ordered by an increasing position column. The
 * current index and play mode are stored in shared preferences instead. Constructing the store
 * opens the player database if it is not yet open.
 */
package com.zaltatro.common.player.data;

import com.zaltatro.common.db.SongDao;
import com.zaltatro.common.player.api.PlayQueue;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.common.app.BaseApplication;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.PreferenceUtil;

import java.util.List;

import org.greenrobot.greendao.Property;

/**
 * desc: 歌曲存储器
 */
public class SongStore implements PlayQueue<Song> {
    private SongDao songDao = PlayerDatabase
            .getInstance().getDatabase().getSongDao();


    @Override
    public void replace(Song oldObj, Song newObj) {
        // Only newObj is written, replacing any row with the same key. oldObj is not used.
        songDao.insertOrReplace(newObj);
    }


    /**
     * Intentionally empty: list changes are persisted through addAll, remove and clear.
     */
    @Override
    public void onListChanged(Song selected, List<Song> playList) {

    }


    @Override
    public void remove(Song object) {
        deleteSong(object);
    }

    @Override
    public void onSettingChanged(String setting, boolean result) {

    }

    @Override
    public void clear() {
        songDao.deleteAll();
    }

    @Override
    public void addAll(List<Song> list) {
        // Finds the highest existing position so that new songs are appended after it.
        List<Song> songs = songDao
                .queryBuilder()
                .orderDesc(SongDao.Properties.Position)
                .limit(1)
                .list();
        int position = 0;
        if(songs != null && !songs.isEmpty()){
            Song old = songs.get(0);
            position = old.getPosition();
        }
        // Positions continue from the maximum. For example, with a maximum of 7, adding three
        // songs assigns 8, 9 and 10. An empty list inserts nothing.
        for(int i = 0; i < list.size(); i++){
            position++;
            Song newSong = list.get(i);
            // This mutates the caller's Song objects by setting their position before the write.
            newSong.setPosition(position);
            songDao.insertOrReplace(newSong);
        }
    }

    @Override
    public List<Song> getAll() {
        // Ascending position order returns songs in the order they were appended.
        return songDao.queryBuilder().orderAsc(new Property[]{SongDao.Properties.Position}).list();
    }

    @Override
    public int getCurrentIndex() {
        // Defaults to index 0 when nothing has been saved yet.
        return PreferenceUtil.getInt(BaseApplication.getInstance(), "current_play_pos", 0);
    }

    @Override
    public void setCurrentIndex(int index) {
        LogUtils.debug("setCurrentIndexOperator : " + index);
        PreferenceUtil.putInt(BaseApplication.getInstance(), "current_play_pos", index);
    }

    @Override
    public int getPlayMode() {
        // Defaults to play mode 1 when nothing has been saved yet.
        return PreferenceUtil.getInt(BaseApplication.getInstance(), "current_play_mode", 1);
    }

    @Override
    public void setPlayMode(int playMode) {
        PreferenceUtil.putInt(BaseApplication.getInstance(), "current_play_mode", playMode);
    }

    public void deleteSong(Song song) {
        songDao.delete(song);
    }
}
