/*
 * Play history backed by the SongPlayHistoryDao table. Each inserted song gets a position one
 * higher than the current maximum, and reads return the newest entries first. Constructing the
 * store opens the player database if it is not yet open.
 */
package com.zaltatro.common.player.data;

import com.zaltatro.common.db.SongPlayHistoryDao;
import com.zaltatro.common.player.api.HistoryStore;
import com.zaltatro.common.player.model.Song;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * desc: 最近播放
 */
public class PlayHistoryStore implements HistoryStore<Song> {
    private SongPlayHistoryDao historyDao = PlayerDatabase
            .getInstance().getDatabase().getSongPlayHistoryDao();


    @Override
    public boolean remove(Song object) {
        return deleteSong(object);
    }

    @Override
    public void add(Song object) {
        insertSong(object);//加入本地数据库
    }

    @Override
    public void clear() {
        historyDao.deleteAll();
    }

    public void insertSong(Song song) {
        // Fetches up to 101 rows, newest first. The first row gives the current maximum position,
        // and the last row is the trim boundary used after the insert.
        List<Song> historyList = historyDao
                .queryBuilder()
                .orderDesc(SongPlayHistoryDao.Properties.Position)
                .limit(100+1)
                .list();
        int position = 0;
        if(historyList != null && !historyList.isEmpty()){
            Song history = historyList.get(0);
            position = history.getPosition();
        }
        // On an empty table the new song gets position 1. Otherwise it gets the current maximum
        // plus one, for example 150 becomes 151.
        position++;
        song.setPosition(position);
        // A row with the same key is replaced instead of duplicated, so re-adding a song moves it
        // to the newest position.
        historyDao.insertOrReplace(song);
        // Keep at most 100 history entries
        if(historyList != null && historyList.size() > 100){
            historyList = historyDao
                    .queryBuilder()
                    .where(SongPlayHistoryDao.Properties.Position.le(Integer.valueOf(historyList.get(historyList.size() - 1).position)), new WhereCondition[0]).list();
            historyDao.deleteInTx(historyList);
        }
    }

    public boolean deleteSong(Song song) {
        historyDao.delete(song);
        // Always reports success, because the DAO delete returns no result.
        return true;
    }


    @Override
    public List<Song> getAll() {
        // Returns at most 100 rows, highest position first.
        return historyDao.queryBuilder().orderDesc(SongPlayHistoryDao.Properties.Position).limit(100).list();
    }
}
