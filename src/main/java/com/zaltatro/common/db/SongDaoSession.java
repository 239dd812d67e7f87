/*
 * Builds a session from the master's shared DAO configs. It clones the config of each of the three
 * DAOs, gives each clone the requested identity scope, and then builds one DAO per clone bound to
 * this session. The getters return those same instances for as long as the session lives.
 */
package com.zaltatro.common.db;

import com.zaltatro.common.player.model.Song;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class SongDaoSession extends AbstractDaoSession {

    private final DaoConfig songConfig;
    private final DaoConfig playHistoryConfig;
    private final DaoConfig downloadConfig;

    private final SongDao songDao;
    private final SongPlayHistoryDao playHistoryDao;
    private final SongDownloadDao downloadDao;

    public SongDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the master's config and from
        // other sessions. A class missing from the map gives null here and a NullPointerException.
        songConfig = daoConfigMap.get(SongDao.class).clone();
        songConfig.initIdentityScope(type);

        playHistoryConfig = daoConfigMap.get(SongPlayHistoryDao.class).clone();
        playHistoryConfig.initIdentityScope(type);

        downloadConfig = daoConfigMap.get(SongDownloadDao.class).clone();
        downloadConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // reads its scope from the config it is given.
        songDao = new SongDao(songConfig, this);
        playHistoryDao = new SongPlayHistoryDao(playHistoryConfig, this);
        downloadDao = new SongDownloadDao(downloadConfig, this);

        // All three DAOs are registered under the entity class Song.
        registerDao(Song.class, songDao);
        registerDao(Song.class, playHistoryDao);
        registerDao(Song.class, downloadDao);

    }


    public SongDao getSongDao() {
        return songDao;
    }

    public SongPlayHistoryDao getSongPlayHistoryDao() {
        return playHistoryDao;
    }

    public SongDownloadDao getSongDownloadDao() {
        return downloadDao;
    }
}
