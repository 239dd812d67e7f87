/*
 * Maps MessageListModel objects to the SQLite table "message_list" through greenDAO's AbstractDao.
 * Properties, createTable, bindValues and readEntity all use the same ordinal-to-column layout.
 * The key is the nullable Long id stored in "_id", an INTEGER PRIMARY KEY AUTOINCREMENT column. A
 * new entity can therefore be inserted without an id and receive the row id SQLite assigns, which
 * updateKeyAfterInsert copies back into it.
 */
package com.zaltatro.cx.child.greendao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaltatro.cx.child.message.model.MessageListModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MessageListModelDao extends AbstractDao<MessageListModel, Long> {

    public static final String TABLENAME = "message_list";

    public static class Properties {
        /**
         * The Long wrapper type lets id be null before the first insert.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Count = new Property(1, int.class, "count", false, "COUNT");
        public final static Property summary = new Property(2, String.class, "summary", false, "SUMMARY");
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property GroupType = new Property(4, long.class, "group_type", false, "GROUP_TYPE");
        public final static Property AccountId = new Property(5, long.class, "account_id", false, "ACCOUNT_ID");
    }

    public MessageListModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite pick an id above any it has used before in this table, so ids
        // of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"message_list\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COUNT\" INTEGER NOT NULL ," + // 1: count
                "\"SUMMARY\" TEXT," + // 2: summary
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 3: timestamp
                "\"GROUP_TYPE\" INTEGER NOT NULL ," + // 4: group_type
                "\"ACCOUNT_ID\" INTEGER NOT NULL );"); // 5: account_id
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageListModel entity) {
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL and SQLite then chooses the id. A set id inserts or
        // updates that exact row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCount());

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(3, summary);
        }
        // Timestamp, group type and account id are primitive longs that are always bound, matching
        // their NOT NULL columns.
        stmt.bindLong(4, entity.getTimestamp());
        stmt.bindLong(5, entity.getGroup_type());
        stmt.bindLong(6, entity.getAccount_id());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageListModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCount());

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(3, summary);
        }
        stmt.bindLong(4, entity.getTimestamp());
        stmt.bindLong(5, entity.getGroup_type());
        stmt.bindLong(6, entity.getAccount_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column yields null here rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MessageListModel readEntity(Cursor cursor, int offset) {
        // Only id and summary may be NULL and go through isNull; the other four columns are NOT
        // NULL and are read directly.
        MessageListModel entity = new MessageListModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // count
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // summary
            cursor.getLong(offset + 3), // timestamp
            cursor.getLong(offset + 4), // group_type
            cursor.getLong(offset + 5) // account_id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageListModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCount(cursor.getInt(offset + 1));
        entity.setSummary(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setGroup_type(cursor.getLong(offset + 4));
        entity.setAccount_id(cursor.getLong(offset + 5));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MessageListModel entity, long rowId) {
        // Writes the new row id into the entity so that a later update or delete on it targets
        // that row. For example, the first insert into a fresh table gives rowId 1, and getId then
        // returns 1.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MessageListModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MessageListModel entity) {
        // True once id is non-null, so an entity counts as keyed only after an id was set on it or
        // an insert assigned one.
        return entity.getId() != null;
    }

}
