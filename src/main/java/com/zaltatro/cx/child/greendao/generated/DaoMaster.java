/*
 * Builds the greenDAO schema of five entity tables and hands out sessions over it. createAllTables
 * issues each DAO's CREATE TABLE, and the nested OpenHelper runs it when Android creates a new
 * database file. The constructor registers the five DAO classes, which fills the config map that
 * every DaoSession made from this master copies, so a master must exist before any session.
 */
package com.zaltatro.cx.child.greendao.generated;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point for the five entity tables. The schema version 3 given to super here must match the
 * one OpenHelper passes on.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true each statement is skipped for a table that already exists; with
        // false it fails on an existing table.
        UserInfoDao.createTable(db, ifNotExists);
        MessageListModelDao.createTable(db, ifNotExists);
        DraftDao.createTable(db, ifNotExists);
        AccompanyModelDao.createTable(db, ifNotExists);
        SearchModelDao.createTable(db, ifNotExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            // Version 3 must stay equal to the version in the DaoMaster constructor.
            super(context, name, 3);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 3");
            // This runs only for a database that has no tables yet, so the plain CREATE TABLE form
            // (false) is enough.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface and hands it to the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, 3);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(MessageListModelDao.class);
        registerDaoClass(DraftDao.class);
        registerDaoClass(AccompanyModelDao.class);
        registerDaoClass(SearchModelDao.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        return newDaoSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return newDaoSession(type);
    }

    public DaoSession newDaoSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newDaoSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
