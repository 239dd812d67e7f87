/*
 * Opens the greenDAO database and applies schema upgrades one version step at a time.
 */
package com.zaltatro.cx.child.common.db;

import android.content.Context;

import com.zaltatro.cx.child.greendao.generated.DaoMaster;
import com.zaltatro.cx.child.greendao.generated.MessageListModelDao;
import com.zaltatro.cx.child.greendao.generated.SearchModelDao;

import org.greenrobot.greendao.database.Database;

public class ChildDbHelper extends DaoMaster.OpenHelper {
    public ChildDbHelper(Context context, String name) {
        super(context, name);
    }

    /**
     *
     * @param db 当前数据库操作对象
     * @param oldVersion 老版本号
     * @param newVersion 新版本号
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Walks each version step after oldVersion up to newVersion. An upgrade from 1 to 3 runs
        // case 2 and then case 3, creating the message list table and then the search table; steps
        // with no case change nothing.
        for (int version = oldVersion+1; version <= newVersion; version++){
            switch (version){
                case 2:
                    // The true flag creates the table only if it does not already exist, so
                    // repeating a step does not fail on an existing table.
                    MessageListModelDao.createTable(db, true);
                    break;
                case 3:
                    SearchModelDao.createTable(db, true);
                    break;
            }
        }
    }
}
