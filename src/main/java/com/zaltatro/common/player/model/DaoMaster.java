/*
 * Sets up greenDAO storage at schema version 4 with a single DAO, SongDao. A DaoMaster registers
 * SongDao's configuration, and newSession hands the resulting config map to a new DaoSession.
 * OpenHelper creates the tables when a database file is first made. DevOpenHelper handles any
 * version rise by dropping and recreating every table, so stored songs are lost on upgrade.
 * newDevSession chains these steps: helper, then writable database, then master, then session.
 */
package com.zaltatro.common.player.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
	
	/**
	 * 数据库版本号
	 */
    public static final int   SCHEMA_VERSION = 4;
    
    
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration must happen before newSession, because DaoSession looks up SongDao.class in
        // daoConfigMap and would clone null without it.
        registerDaoClass(SongDao.class);
        
    }

    @Override
    public DaoSession newSession() {
        // A Session identity scope caches loaded entities per session, so loading the same key
        // twice in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, this.daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, this.daoConfigMap);
    }
    
    public static void createAllTables(Database db, boolean ifNotExists) {
		SongDao.createTable(db, ifNotExists);
	}
    public static void dropAllTables(Database db, boolean ifExists) {
		SongDao.dropTable(db, ifExists);
	}
    
    
    
    /**
     * Each call opens the database through a fresh DevOpenHelper and builds a new master and
     * session.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        
        

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so creation fails if the table already exists; onCreate runs
            // only for a database with no version yet.
            createAllTables(db, false);
        }
    }
    
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping must come before onCreate, because onCreate creates the tables without IF
            // NOT EXISTS.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
}
