/*
 * Lazily created singleton that holds the greenDAO session for the database named "player". The
 * session is opened on first access through getDatabase, using SongUpgradeHelper on the
 * application context.
 */
package com.zaltatro.common.player.data;

import android.database.sqlite.SQLiteDatabase;

import com.zaltatro.common.db.SongDaoMaster;
import com.zaltatro.common.db.SongDaoSession;
import com.zaltatro.common.db.SongUpgradeHelper;
import com.zaltatro.cx.common.app.BaseApplication;

/**
 * desc: 播放器数据库
 */

public class PlayerDatabase {

    private static volatile PlayerDatabase instance;

    private final String dbName = "player";
    private SongDaoSession database;
    private PlayerDatabase() {
    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock ensure
     * that at most one instance is created under concurrent first calls.
     */
    public static PlayerDatabase getInstance() {
        if (instance == null) {
            synchronized (PlayerDatabase.class) {
                if (instance == null) {
                    instance = new PlayerDatabase();
                }
            }
        }
        return instance;
    }

    public void openDatabase() {
        SongUpgradeHelper helper = new SongUpgradeHelper(BaseApplication.getInstance(), dbName);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Each call builds a new session on a writable connection and replaces any session stored
        // earlier.
        database = new SongDaoMaster(db).newSession();
    }

    /**
     * Opens the database on first use, so callers need no separate openDatabase call.
     */
    public SongDaoSession getDatabase() {
        if (database == null)
            openDatabase();
        return database;
    }

}
