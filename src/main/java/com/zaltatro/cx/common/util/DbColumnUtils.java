package com.zaltatro.cx.common.util;

import android.database.Cursor;

import org.greenrobot.greendao.database.Database;

public class DbColumnUtils {

    /**
     * Whether the table has a column of that name (names compared without case, as SQLite does).
     */
    public static boolean hasColumn(Database db, String table, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }
}
