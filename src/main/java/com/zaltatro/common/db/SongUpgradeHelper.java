/*
 * Upgrades the song database one schema version at a time, from the stored version up to the
 * target. Version 3 adds the download table and the extra flag and value columns. Version 4 adds a
 * file hash column to all three tables. Each step checks for a column before adding it, so running
 * a step again leaves the table unchanged.
 */
package com.zaltatro.common.db;

import android.content.Context;
import android.util.Log;

import com.zaltatro.cx.common.util.DbColumnUtils;

import org.greenrobot.greendao.database.Database;

public class SongUpgradeHelper extends SongDaoMaster.OpenHelper {
    public SongUpgradeHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");

        // 逐级升级，依次执行每个版本的升级步骤
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            // Example: going from 2 to 4 runs case 3, then case 4 on the next pass. Going from 3
            // to 4 runs only case 4. Versions 1 and 2 have no step and fall to default.
            switch (version) {
                case 3:
                    // The true flag keeps an existing SongDownload table and its rows.
                    SongDownloadDao.createTable(db, true);
                    // Each ALTER is skipped when its column already exists. If one still throws,
                    // the remaining ALTERs here are skipped and the loop moves on to version 4.
                    try {
                        if (!DbColumnUtils.hasColumn(db, "SongPlayHistory", SongPlayHistoryDao.Properties.ExtraFlag.columnName)) {
                            db.execSQL("ALTER TABLE SongPlayHistory ADD COLUMN " + SongPlayHistoryDao.Properties.ExtraFlag.columnName + " INTEGER");
                        }
                        if (!DbColumnUtils.hasColumn(db, "SongPlayHistory", SongPlayHistoryDao.Properties.ExtraValue.columnName)) {
                            db.execSQL("ALTER TABLE SongPlayHistory ADD COLUMN " + SongPlayHistoryDao.Properties.ExtraValue.columnName + " LONG");
                        }

                        if (!DbColumnUtils.hasColumn(db, "song", SongDao.Properties.ExtraFlag.columnName)) {
                            db.execSQL("ALTER TABLE song ADD COLUMN " + SongDao.Properties.ExtraFlag.columnName + " INTEGER");
                        }
                        if (!DbColumnUtils.hasColumn(db, "song", SongDao.Properties.ExtraValue.columnName)) {
                            db.execSQL("ALTER TABLE song ADD COLUMN " + SongDao.Properties.ExtraValue.columnName + " LONG");
                        }
                        // This break leaves the switch, not the loop. It stops case 3 from falling
                        // into case 4 on the same pass, since case 4 runs on its own when version
                        // reaches 4.
                        break;
                    } catch (Exception e) {
                        // The exception is dropped without logging, so a failed ALTER leaves the
                        // version-3 columns partly added with no trace.
                        break;
                    }
                case 4:
                    // 仅在属性名和列名都不存在时才新增 fileHash 列
                    if (!DbColumnUtils.hasColumn(db, "SongPlayHistory", SongPlayHistoryDao.Properties.FileHash.name) && !DbColumnUtils.hasColumn(db, "SongPlayHistory", SongPlayHistoryDao.Properties.FileHash.columnName)) {
                        db.execSQL("ALTER TABLE SongPlayHistory ADD COLUMN " + SongPlayHistoryDao.Properties.FileHash.columnName + " TEXT");
                    }

                    if (!DbColumnUtils.hasColumn(db, "song", SongDao.Properties.FileHash.name) && !DbColumnUtils.hasColumn(db, "song", SongDao.Properties.FileHash.columnName)) {
                        db.execSQL("ALTER TABLE song ADD COLUMN " + SongDao.Properties.FileHash.columnName + " TEXT");
                    }

                    // The same two-name check, tested in the other order. Both checks must be
                    // false before the column is added.
                    if (!DbColumnUtils.hasColumn(db, "SongDownload", SongDownloadDao.Properties.FileHash.columnName) && !DbColumnUtils.hasColumn(db, "SongDownload", SongDownloadDao.Properties.FileHash.name)) {
                        db.execSQL("ALTER TABLE SongDownload ADD COLUMN " + SongDownloadDao.Properties.FileHash.columnName + " TEXT");
                    }
                    // Versions above 4 hit default and change nothing until a case is added for
                    // them.
                    break;
                default:
                    break;
            }
        }

    }
}
