/*
 * Defines the greenDAO schema at version 4 for three DAO classes: SongDao, SongPlayHistoryDao and
 * SongDownloadDao. Its constructor registers each DAO class, which fills the config map that
 * newSession hands to SongDaoSession. The nested OpenHelper creates every table when a new
 * database file is first opened; subclasses supply the upgrade steps.
 */
package com.zaltatro.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class SongDaoMaster extends AbstractDaoMaster {
    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Tables are created in this order; with ifNotExists true, a table that already exists is
        // left as it is.
        SongDao.createTable(db, ifNotExists);
        SongPlayHistoryDao.createTable(db, ifNotExists);
        SongDownloadDao.createTable(db, ifNotExists);
    }

    /**
     * Base class for open helpers. Creates all tables when the database is first created.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }


        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false leaves out the existence check, which holds because onCreate runs only
            // for a database that has just been created.
            createAllTables(db, false);
        }

    }

    /**
     * Raising this value makes the open helper call onUpgrade with the stored version and this
     * one, so each bump needs a matching step in the upgrade helper.
     */
    public static final int SCHEMA_VERSION = 4;

    public SongDaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase so it can take the Database-based constructor below.
        this(new StandardDatabase(db));
    }

    public SongDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each DAO class must be registered here; SongDaoSession looks up each class's config in
        // daoConfigMap and fails with a null config if one is missing.
        registerDaoClass(SongDao.class);
        registerDaoClass(SongPlayHistoryDao.class);
        registerDaoClass(SongDownloadDao.class);
    }

    public SongDaoSession newSession() {
        // With no type given, the session uses a Session identity scope.
        return new SongDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public SongDaoSession newSession(IdentityScopeType type) {
        return new SongDaoSession(db, type, daoConfigMap);
    }

}
