/*
 * Maps UserInfo objects to the SQLite table "user" through greenDAO's AbstractDao. Properties,
 * createTable, both bindValues overloads and both readEntity overloads use the same ordinal order.
 * The key is the primitive long accountId stored in "_id", an INTEGER PRIMARY KEY column, so
 * SQLite uses that value as the row id and each account id has at most one row. Two float fields
 * are kept in REAL columns, bound as double and read back as float.
 */
package com.zaltatro.cx.child.greendao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaltatro.cx.child.common.model.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "user";

    public static class Properties {
        /**
         * accountId is a primitive long, so it is always bound and never null. A value of 0 is
         * stored as row id 0, not treated as missing.
         */
        public final static Property accountId = new Property(0, long.class, "accountId", true, "_id");
        public final static Property accountName = new Property(1, String.class, "accountName", false, "ACCOUNT_NAME");
        public final static Property avatarUrl = new Property(2, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property sessionId = new Property(3, String.class, "sessionId", false, "SESSION_ID");
        public final static Property type = new Property(4, int.class, "type", false, "TYPE");
        /**
         * float properties map to REAL columns.
         */
        public final static Property kcoin = new Property(5, float.class, "kcoin", false, "KCOIN");
        public final static Property gold = new Property(6, float.class, "gold", false, "GOLD");
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Unlike message_list there is no AUTOINCREMENT here; the key value always comes from the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"user\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: accountId
                "\"ACCOUNT_NAME\" TEXT," + // 1: accountName
                "\"AVATAR_URL\" TEXT," + // 2: avatarUrl
                "\"SESSION_ID\" TEXT," + // 3: sessionId
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"KCOIN\" REAL NOT NULL ," + // 5: kcoin
                "\"GOLD\" REAL NOT NULL );"); // 6: gold
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clearing resets the parameters from the previous use of this statement, so a null name,
        // avatar or session id is stored as NULL.
        stmt.clearBindings();
        // The key is bound unconditionally, so an insert writes this exact account id instead of
        // letting SQLite choose one.
        stmt.bindLong(1, entity.getAccountId());

        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(2, accountName);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(3, avatarUrl);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(4, sessionId);
        }
        stmt.bindLong(5, entity.getType());
        // float widens exactly to double for bindDouble, and getFloat narrows the stored REAL
        // back, so a value such as 1.5f round-trips unchanged.
        stmt.bindDouble(6, entity.getKcoin());
        stmt.bindDouble(7, entity.getGold());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAccountId());

        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(2, accountName);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(3, avatarUrl);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(4, sessionId);
        }
        stmt.bindLong(5, entity.getType());
        // Same bindings and order as the overload above, for a platform SQLiteStatement.
        stmt.bindDouble(6, entity.getKcoin());
        stmt.bindDouble(7, entity.getGold());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no isNull check; the key column is declared NOT NULL and is read straight as a
        // long.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Only the three text columns may be NULL; type, kcoin and gold are read directly.
        UserInfo entity = new UserInfo(
            cursor.getLong(offset + 0), // accountId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatarUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sessionId
            cursor.getInt(offset + 4), // type
            cursor.getFloat(offset + 5), // kcoin
            cursor.getFloat(offset + 6) // gold
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refreshes an existing instance in place, in the same column order as the constructor
        // call above.
        entity.setAccountId(cursor.getLong(offset + 0));
        entity.setAccountName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatarUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSessionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setKcoin(cursor.getFloat(offset + 5));
        entity.setGold(cursor.getFloat(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, rowId equals the bound accountId, so this write
        // leaves the value as it was. For example, inserting account 42 returns rowId 42.
        entity.setAccountId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserInfo entity) {
        if(entity != null) {
            // getAccountId returns a primitive long that is boxed here, so the result is non-null
            // for any non-null entity.
            return entity.getAccountId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
