package com.zaltatro.common.player.model;

import java.util.Map;

import org.greenrobot.greendao.a.a;
import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends c_2{

	private final DaoConfig songDaoConfig;
	
	private final SongDao songDao;

	/**
	 * The config is fetched by SongDao.class. If the DaoMaster did not register SongDao, get
	 * returns null and this line throws NullPointerException.
	 */
	public DaoSession(a db, IdentityScopeType type,
			Map<Class<? extends a_2<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);
		songDaoConfig=daoConfigMap.get(SongDao.class).a();
		songDaoConfig.a(type);
		songDao=new SongDao(songDaoConfig,this);
		registerDao(Song.class, songDao);
	}
	
	public void clear() {
		songDaoConfig.c();
	}

	public SongDao getSongDao() {
		return songDao;
	}

}
