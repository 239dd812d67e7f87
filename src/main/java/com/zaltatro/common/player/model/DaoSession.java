/*
 * Holds the SongDao for one session. It clones the master's SongDao configuration so that each
 * session keeps its own identity scope, and clear empties that scope's cache without touching
 * stored rows.
 */
package com.zaltatro.common.player.model;

import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession{

	private final DaoConfig songDaoConfig;
	
	private final SongDao songDao;

	public DaoSession(Database db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);
		// Cloning keeps this session's identity scope from being shared with other sessions built
		// from the same master.
		songDaoConfig=daoConfigMap.get(SongDao.class).clone();
		songDaoConfig.initIdentityScope(type);
		songDao=new SongDao(songDaoConfig,this);
		registerDao(Song.class, songDao);
	}
	
	public void clear() {
		songDaoConfig.clearIdentityScope();
	}

	public SongDao getSongDao() {
		return songDao;
	}

}
