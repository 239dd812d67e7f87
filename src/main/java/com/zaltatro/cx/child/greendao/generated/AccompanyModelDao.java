/*
 * Maps AccompanyModel objects to rows of the accompany SQLite table and back for greenDAO.
 * Properties fixes each field's ordinal and column name, and createTable builds the columns in
 * that same order. bindValues writes fields into statement slots numbered ordinal plus one, while
 * readEntity and readKey read cursor columns at offset plus ordinal. All four must keep the same
 * order, because a shifted index puts a value into the wrong column. The song id is the row key
 * and is written back into the entity after an insert.
 */
package com.zaltatro.cx.child.greendao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaltatro.cx.child.record.model.AccompanyModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "accompany".
*/
public class AccompanyModelDao extends AbstractDao<AccompanyModel, Long> {

    /**
     * Must match the quoted table name in the SQL that createTable builds.
     */
    public static final String TABLENAME = "accompany";

    /**
     * Properties of entity AccompanyModel, mapping each field to its column.
     */
    public static class Properties {
        /**
         * The true flag marks songId as the primary key, stored in the _id column; the first
         * argument is the ordinal that bindValues (plus one) and readEntity (offset plus it)
         * depend on.
         */
        public final static Property songId = new Property(0, long.class, "song_id", true, "_id");
        public final static Property url = new Property(1, String.class, "url", false, "URL");
        public final static Property songHash = new Property(2, String.class, "song_hash", false, "SONG_HASH");
        public final static Property type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property songName = new Property(4, String.class, "song_name", false, "SONG_NAME");
        public final static Property imgUrl = new Property(5, String.class, "img_url", false, "IMG_URL");
        public final static Property length = new Property(6, int.class, "length", false, "LENGTH");
        public final static Property extName = new Property(7, String.class, "ext_name", false, "EXT_NAME");
        public final static Property desc = new Property(8, String.class, "desc", false, "DESC");
        /**
         * Stored as INTEGER: bindValues writes 1 or 0, and readEntity treats any non-zero value as
         * true.
         */
        public final static Property hasAdded = new Property(9, boolean.class, "hasAdded", false, "HAS_ADDED");
        public final static Property progress = new Property(10, int.class, "progress", false, "PROGRESS");
        public final static Property position = new Property(11, int.class, "position", false, "POSITION");
        public final static Property downloadtime = new Property(12, long.class, "downloadtime", false, "DOWNLOADTIME");
        public final static Property filePath = new Property(13, String.class, "filePath", false, "FILE_PATH");
    }

    public AccompanyModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "accompany" (...), so the
        // call has no effect when the table already exists; with false, SQLite raises an error if
        // the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and String fields allow NULL, which matches the
        // null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"accompany\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: songId
                "\"URL\" TEXT," + // 1: url
                "\"SONG_HASH\" TEXT," + // 2: songHash
                "\"TYPE\" TEXT," + // 3: type
                "\"SONG_NAME\" TEXT," + // 4: songName
                "\"IMG_URL\" TEXT," + // 5: imgUrl
                "\"LENGTH\" INTEGER NOT NULL ," + // 6: length
                "\"EXT_NAME\" TEXT," + // 7: extName
                "\"DESC\" TEXT," + // 8: desc
                "\"HAS_ADDED\" INTEGER NOT NULL ," + // 9: hasAdded
                "\"PROGRESS\" INTEGER NOT NULL ," + // 10: progress
                "\"POSITION\" INTEGER NOT NULL ," + // 11: position
                "\"DOWNLOADTIME\" INTEGER NOT NULL ," + // 12: downloadtime
                "\"FILE_PATH\" TEXT);"); // 13: filePath
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccompanyModel entity) {
        // A statement can be reused across entities, and a null String is skipped rather than
        // bound, so only this clear makes that slot NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // Slots are one-based, so songId (ordinal 0) goes to slot 1 and filePath (ordinal 13) goes
        // to slot 14.
        stmt.bindLong(1, entity.getSong_id());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String song_hash = entity.getSong_hash();
        if (song_hash != null) {
            stmt.bindString(3, song_hash);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String song_name = entity.getSong_name();
        if (song_name != null) {
            stmt.bindString(5, song_name);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(6, img_url);
        }
        stmt.bindLong(7, entity.getLength());
 
        String ext_name = entity.getExt_name();
        if (ext_name != null) {
            stmt.bindString(8, ext_name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(9, desc);
        }
        // SQLite has no boolean type, so true is written as 1L and false as 0L.
        stmt.bindLong(10, entity.getHasAdded() ? 1L: 0L);
        stmt.bindLong(11, entity.getProgress());
        stmt.bindLong(12, entity.getPosition());
        stmt.bindLong(13, entity.getDownloadtime());
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(14, filePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccompanyModel entity) {
        // Binds the same values as the DatabaseStatement overload, for the platform
        // SQLiteStatement, so any column change must be made in both methods.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getSong_id());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String song_hash = entity.getSong_hash();
        if (song_hash != null) {
            stmt.bindString(3, song_hash);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String song_name = entity.getSong_name();
        if (song_name != null) {
            stmt.bindString(5, song_name);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(6, img_url);
        }
        stmt.bindLong(7, entity.getLength());
 
        String ext_name = entity.getExt_name();
        if (ext_name != null) {
            stmt.bindString(8, ext_name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(9, desc);
        }
        stmt.bindLong(10, entity.getHasAdded() ? 1L: 0L);
        stmt.bindLong(11, entity.getProgress());
        stmt.bindLong(12, entity.getPosition());
        stmt.bindLong(13, entity.getDownloadtime());
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(14, filePath);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(AccompanyModel entity, long rowId) {
        // An INTEGER PRIMARY KEY column holds SQLite's rowid, so the id returned by the insert
        // becomes the song id; for example, an insert that returns row id 42 sets song_id to 42.
        entity.setSong_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AccompanyModel entity) {
        // A null entity yields a null key instead of an exception; otherwise the primitive id is
        // boxed into a Long.
        if(entity != null) {
            return entity.getSong_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AccompanyModel entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public AccompanyModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row, reading column offset+n for field n, so the row can
        // start after other columns in a joined query. Nullable TEXT columns are checked with
        // isNull first, so a NULL column becomes a null field.
        AccompanyModel entity = new AccompanyModel(
            cursor.getLong(offset + 0), // songId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // songHash
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // songName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imgUrl
            cursor.getInt(offset + 6), // length
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // extName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // desc
            cursor.getShort(offset + 9) != 0, // hasAdded
            cursor.getInt(offset + 10), // progress
            cursor.getInt(offset + 11), // position
            cursor.getLong(offset + 12), // downloadtime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // filePath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AccompanyModel entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same
        // offset-plus-ordinal indexes as the constructor path, so a reused object keeps no values
        // from its earlier row.
        entity.setSong_id(cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSong_hash(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSong_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImg_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLength(cursor.getInt(offset + 6));
        entity.setExt_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDesc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHasAdded(cursor.getShort(offset + 9) != 0);
        entity.setProgress(cursor.getInt(offset + 10));
        entity.setPosition(cursor.getInt(offset + 11));
        entity.setDownloadtime(cursor.getLong(offset + 12));
        entity.setFilePath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column without building an entity; for example, with offset 0 it
        // reads column 0, which is _id.
        return cursor.getLong(offset + 0);
    }    

}
