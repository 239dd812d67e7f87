/*
 * Maps SearchModel entities to rows of the SQLite table search_history through greenDAO.
 * Properties gives each column's ordinal and name for queries, createTable issues the DDL, the
 * bindValues overloads write an entity into an insert or update statement, and readKey and
 * readEntity rebuild values from a cursor. After an insert, updateKeyAfterInsert stores the new
 * row id in the entity. Column order is shared by all of these: statement positions are ordinal
 * plus one, and cursor columns are offset plus ordinal.
 */
package com.zaltatro.cx.child.greendao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaltatro.cx.child.search.model.SearchModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SearchModelDao extends AbstractDao<SearchModel, Long> {

    public static final String TABLENAME = "search_history";

    /**
     * Properties of entity SearchModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal (first argument) must match the column's place in createTable and in the
         * cursor reads. The true flag marks _id as the primary key.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property contentProperty = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property typeProperty = new Property(2, int.class, "type", false, "TYPE");
        public final static Property highlightProperty = new Property(3, int.class, "highlight", false, "HIGHLIGHT");
        public final static Property updateTimeProperty = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public SearchModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS, so an existing table is
        // left alone; with false, SQLite fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        database.execSQL("CREATE TABLE " + constraint + "\"search_history\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"HIGHLIGHT\" INTEGER NOT NULL ," + // 3: highlight
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 4: updateTime
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchModel entity) {
        // Statements are reused between entities, so clearing matters: a null id or content leaves
        // its slot unbound, which binds NULL, instead of keeping the previous entity's value. A
        // NULL _id lets AUTOINCREMENT assign the row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        // type, highlight and updateTime are primitives, so they are always bound, which matches
        // their NOT NULL columns.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getHighlight());
        stmt.bindLong(5, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchModel entity) {
        // Same binding as the DatabaseStatement overload, applied to the Android SQLiteStatement
        // type; both must stay in step if columns change.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getHighlight());
        stmt.bindLong(5, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 0, _id is column
        // 0. A NULL _id is returned as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SearchModel readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 4; only id and content can be null, and
        // the NOT NULL columns are read directly.
        SearchModel entity = new SearchModel( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
                cursor.getInt(offset + 2), // type
                cursor.getInt(offset + 3), // highlight
                cursor.getLong(offset + 4) // updateTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SearchModel entity, int offset) {
        // Fills an existing entity in place rather than creating a new one, using the same column
        // order as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setHighlight(cursor.getInt(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(SearchModel entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; writing it back makes the entity's
        // key match its stored row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SearchModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchModel entity) {
        // An entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write back into existing entity objects, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }

}
