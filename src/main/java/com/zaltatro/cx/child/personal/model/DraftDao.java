/*
 * Maps Draft entities to rows of the SQLite table draft for greenDAO, keyed by the text column
 * STORY_FILE_MD5. createTable and dropTable build the table's DDL, and the two bindValues methods
 * write an entity's 22 fields into a statement in column order. The readEntity methods and readKey
 * rebuild an entity, or just its key, from a cursor row. The Properties ordinals, the column order
 * in createTable, the 1-based bind indexes and the cursor offsets all follow one order, so a
 * column that is added or moved must change all of them together.
 */
package com.zaltatro.cx.child.personal.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaltatro.cx.child.common.model.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DraftDao extends AbstractDao<Draft, String> {

    /**
     * The same name is also written literally, in quotes, in createTable and dropTable, so
     * renaming the table means changing those strings too.
     */
    public static final String TABLENAME = "draft";

    /**
     * Properties of entity Draft.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, whether it is the primary key,
         * and its column name. Only StoryFileMd5 is the key, and each ordinal is that column's
         * index in a cursor row relative to offset.
         */
        public final static Property StoryFileMd5 = new Property(0, String.class, "storyFileMd5", true, "STORY_FILE_MD5");
        /**
         * STORY_FILE_PATH is the second column, so in a cursor row it sits at offset + 1 and in a
         * statement at bind index 2.
         */
        public final static Property StoryFilePath = new Property(1, String.class, "storyFilePath", false, "STORY_FILE_PATH");
        /**
         * Properties with primitive types (long, int) map to NOT NULL columns, while the String
         * properties may hold null.
         */
        public final static Property StoryFileSize = new Property(2, long.class, "storyFileSize", false, "STORY_FILE_SIZE");
        public final static Property StoryId = new Property(3, long.class, "storyId", false, "STORY_ID");
        public final static Property StoryUri = new Property(4, String.class, "storyUri", false, "STORY_URI");
        public final static Property StoryName = new Property(5, String.class, "storyName", false, "STORY_NAME");
        public final static Property StoryDescription = new Property(6, String.class, "storyDescription", false, "STORY_DESCRIPTION");
        public final static Property StoryImageUri = new Property(7, String.class, "storyImageUri", false, "STORY_IMAGE_URI");
        public final static Property StoryImageUrl = new Property(8, String.class, "storyImageUrl", false, "STORY_IMAGE_URL");
        public final static Property StoryImageLocalPath = new Property(9, String.class, "storyImageLocalPath", false, "STORY_IMAGE_LOCAL_PATH");
        public final static Property UploadId = new Property(10, String.class, "uploadId", false, "UPLOAD_ID");
        public final static Property UploadProgress = new Property(11, int.class, "uploadProgress", false, "UPLOAD_PROGRESS");
        public final static Property State = new Property(12, int.class, "state", false, "STATE");
        public final static Property CanModifyAlbum = new Property(13, int.class, "canModifyAlbum", false, "CAN_MODIFY_ALBUM");
        public final static Property AlbumTitle = new Property(14, String.class, "albumTitle", false, "ALBUM_TITLE");
        public final static Property AlbumId = new Property(15, int.class, "albumId", false, "ALBUM_ID");
        public final static Property AgeTitle = new Property(16, String.class, "ageTitle", false, "AGE_TITLE");
        public final static Property AgeId = new Property(17, int.class, "ageId", false, "AGE_ID");
        public final static Property LabelTitle = new Property(18, String.class, "labelTitle", false, "LABEL_TITLE");
        public final static Property LabelId = new Property(19, int.class, "labelId", false, "LABEL_ID");
        public final static Property CreateAt = new Property(20, long.class, "createAt", false, "CREATE_AT");
        public final static Property Duration = new Property(21, long.class, "duration", false, "DURATION");
    }


    /**
     * This variant takes no DaoSession; the next constructor passes a session to AbstractDao as
     * well.
     */
    public DraftDao(DaoConfig config) {
        super(config);
    }

    /**
     * This form also hands the DaoSession to AbstractDao.
     */
    public DraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the quoted table name, giving for
        // example CREATE TABLE IF NOT EXISTS "draft" (...).
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key column is TEXT PRIMARY KEY NOT NULL, so a second row with the same
        // STORY_FILE_MD5 is rejected by the constraint. Every primitive-backed column is NOT NULL,
        // and the String columns accept NULL.
        db.a("CREATE TABLE " + constraint + "\"draft\" (" +
                "\"STORY_FILE_MD5\" TEXT PRIMARY KEY NOT NULL ," + // 0: storyFileMd5
                "\"STORY_FILE_PATH\" TEXT," + // 1: storyFilePath
                "\"STORY_FILE_SIZE\" INTEGER NOT NULL ," + // 2: storyFileSize
                "\"STORY_ID\" INTEGER NOT NULL ," + // 3: storyId
                "\"STORY_URI\" TEXT," + // 4: storyUri
                "\"STORY_NAME\" TEXT," + // 5: storyName
                "\"STORY_DESCRIPTION\" TEXT," + // 6: storyDescription
                "\"STORY_IMAGE_URI\" TEXT," + // 7: storyImageUri
                "\"STORY_IMAGE_URL\" TEXT," + // 8: storyImageUrl
                "\"STORY_IMAGE_LOCAL_PATH\" TEXT," + // 9: storyImageLocalPath
                "\"UPLOAD_ID\" TEXT," + // 10: uploadId
                "\"UPLOAD_PROGRESS\" INTEGER NOT NULL ," + // 11: uploadProgress
                "\"STATE\" INTEGER NOT NULL ," + // 12: state
                "\"CAN_MODIFY_ALBUM\" INTEGER NOT NULL ," + // 13: canModifyAlbum
                "\"ALBUM_TITLE\" TEXT," + // 14: albumTitle
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 15: albumId
                "\"AGE_TITLE\" TEXT," + // 16: ageTitle
                "\"AGE_ID\" INTEGER NOT NULL ," + // 17: ageId
                "\"LABEL_TITLE\" TEXT," + // 18: labelTitle
                "\"LABEL_ID\" INTEGER NOT NULL ," + // 19: labelId
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 20: createAt
                "\"DURATION\" INTEGER NOT NULL );"); // 21: duration
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist is an SQL error rather than a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"draft\"";
        db.a(sql);
    }

    /**
     * Writes the entity into a DatabaseStatement. Bind index n holds the property with ordinal
     * n-1, so duration (ordinal 21) goes to index 22.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Draft entity) {
        stmt.d();

        String storyFileMd5 = entity.getStoryFileMd5();
        // Each nullable String is bound only when it is non-null, while the primitive fields are
        // bound unconditionally.
        if (storyFileMd5 != null) {
            stmt.bindString(1, storyFileMd5);
        }

        String storyFilePath = entity.getStoryFilePath();
        if (storyFilePath != null) {
            stmt.bindString(2, storyFilePath);
        }
        // StoryFileSize and StoryId are longs with no null case, so they go to indexes 3 and 4
        // even when they are zero.
        stmt.bindLong(3, entity.getStoryFileSize());
        stmt.bindLong(4, entity.getStoryId());

        String storyUri = entity.getStoryUri();
        if (storyUri != null) {
            stmt.bindString(5, storyUri);
        }

        String storyName = entity.getStoryName();
        if (storyName != null) {
            stmt.bindString(6, storyName);
        }

        String storyDescription = entity.getStoryDescription();
        if (storyDescription != null) {
            stmt.bindString(7, storyDescription);
        }

        String storyImageUri = entity.getStoryImageUri();
        if (storyImageUri != null) {
            stmt.bindString(8, storyImageUri);
        }

        String storyImageUrl = entity.getStoryImageUrl();
        if (storyImageUrl != null) {
            stmt.bindString(9, storyImageUrl);
        }

        String storyImageLocalPath = entity.getStoryImageLocalPath();
        if (storyImageLocalPath != null) {
            stmt.bindString(10, storyImageLocalPath);
        }

        String uploadId = entity.getUploadId();
        if (uploadId != null) {
            stmt.bindString(11, uploadId);
        }
        // Ordinals 11 to 13 are ints, bound through bindLong, which widens them without loss.
        stmt.bindLong(12, entity.getUploadProgress());
        stmt.bindLong(13, entity.getState());
        stmt.bindLong(14, entity.getCanModifyAlbum());

        String albumTitle = entity.getAlbumTitle();
        if (albumTitle != null) {
            stmt.bindString(15, albumTitle);
        }
        stmt.bindLong(16, entity.getAlbumId());

        String ageTitle = entity.getAgeTitle();
        if (ageTitle != null) {
            stmt.bindString(17, ageTitle);
        }
        stmt.bindLong(18, entity.getAgeId());

        String labelTitle = entity.getLabelTitle();
        if (labelTitle != null) {
            stmt.bindString(19, labelTitle);
        }
        stmt.bindLong(20, entity.getLabelId());
        // createAt and duration fill the last two parameters, indexes 21 and 22, matching the last
        // two columns of the table.
        stmt.bindLong(21, entity.getCreateAt());
        stmt.bindLong(22, entity.getDuration());
    }

    /**
     * Uses the same column layout as the DatabaseStatement version, but for the raw Android
     * SQLiteStatement. The two methods must be kept in step whenever a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Draft entity) {
        // Clearing first sets every parameter to NULL, so a skipped null string is written as NULL
        // instead of keeping a value left from an earlier bind of the same statement.
        stmt.clearBindings();

        String storyFileMd5 = entity.getStoryFileMd5();
        // Android's bindString rejects a null argument, which is why each String is checked before
        // it is bound.
        if (storyFileMd5 != null) {
            stmt.bindString(1, storyFileMd5);
        }

        String storyFilePath = entity.getStoryFilePath();
        if (storyFilePath != null) {
            stmt.bindString(2, storyFilePath);
        }
        stmt.bindLong(3, entity.getStoryFileSize());
        stmt.bindLong(4, entity.getStoryId());

        String storyUri = entity.getStoryUri();
        if (storyUri != null) {
            stmt.bindString(5, storyUri);
        }

        String storyName = entity.getStoryName();
        if (storyName != null) {
            stmt.bindString(6, storyName);
        }

        String storyDescription = entity.getStoryDescription();
        if (storyDescription != null) {
            stmt.bindString(7, storyDescription);
        }

        String storyImageUri = entity.getStoryImageUri();
        if (storyImageUri != null) {
            stmt.bindString(8, storyImageUri);
        }

        String storyImageUrl = entity.getStoryImageUrl();
        if (storyImageUrl != null) {
            stmt.bindString(9, storyImageUrl);
        }

        String storyImageLocalPath = entity.getStoryImageLocalPath();
        if (storyImageLocalPath != null) {
            stmt.bindString(10, storyImageLocalPath);
        }

        String uploadId = entity.getUploadId();
        if (uploadId != null) {
            stmt.bindString(11, uploadId);
        }
        stmt.bindLong(12, entity.getUploadProgress());
        stmt.bindLong(13, entity.getState());
        stmt.bindLong(14, entity.getCanModifyAlbum());

        String albumTitle = entity.getAlbumTitle();
        if (albumTitle != null) {
            stmt.bindString(15, albumTitle);
        }
        stmt.bindLong(16, entity.getAlbumId());

        String ageTitle = entity.getAgeTitle();
        if (ageTitle != null) {
            stmt.bindString(17, ageTitle);
        }
        stmt.bindLong(18, entity.getAgeId());

        String labelTitle = entity.getLabelTitle();
        if (labelTitle != null) {
            stmt.bindString(19, labelTitle);
        }
        stmt.bindLong(20, entity.getLabelId());
        stmt.bindLong(21, entity.getCreateAt());
        stmt.bindLong(22, entity.getDuration());
    }

    /**
     * Reads only the key column. offset is where this draft's columns begin in the row, so with
     * offset 0 the key is column 0.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // A NULL cell is returned as null without calling getString.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Draft readEntity(Cursor cursor, int offset) {
        // Arguments follow the Draft constructor's parameter order, which matches the column
        // order. String columns are checked with isNull first, and numeric columns are read
        // directly because the schema declares them NOT NULL.
        Draft entity = new Draft(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // storyFileMd5
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // storyFilePath
                cursor.getLong(offset + 2), // storyFileSize
                cursor.getLong(offset + 3), // storyId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // storyUri
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // storyName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // storyDescription
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // storyImageUri
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // storyImageUrl
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // storyImageLocalPath
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // uploadId
                cursor.getInt(offset + 11), // uploadProgress
                cursor.getInt(offset + 12), // state
                cursor.getInt(offset + 13), // canModifyAlbum
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // albumTitle
                cursor.getInt(offset + 15), // albumId
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // ageTitle
                cursor.getInt(offset + 17), // ageId
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // labelTitle
                cursor.getInt(offset + 19), // labelId
                cursor.getLong(offset + 20), // createAt
                cursor.getLong(offset + 21) // duration
        );
        return entity;
    }

    /**
     * Fills an existing Draft from the row instead of allocating a new one. All 22 setters run, so
     * no field keeps an earlier value.
     */
    @Override
    public void readEntity(Cursor cursor, Draft entity, int offset) {
        entity.setStoryFileMd5(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStoryFilePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStoryFileSize(cursor.getLong(offset + 2));
        entity.setStoryId(cursor.getLong(offset + 3));
        entity.setStoryUri(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStoryName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStoryDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStoryImageUri(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStoryImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStoryImageLocalPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUploadId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUploadProgress(cursor.getInt(offset + 11));
        entity.setState(cursor.getInt(offset + 12));
        entity.setCanModifyAlbum(cursor.getInt(offset + 13));
        entity.setAlbumTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAlbumId(cursor.getInt(offset + 15));
        entity.setAgeTitle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAgeId(cursor.getInt(offset + 17));
        entity.setLabelTitle(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLabelId(cursor.getInt(offset + 19));
        entity.setCreateAt(cursor.getLong(offset + 20));
        entity.setDuration(cursor.getLong(offset + 21));
    }

    /**
     * The key is the MD5 text column, not the SQLite rowid, so rowId is ignored and the entity's
     * own MD5 is returned.
     */
    @Override
    protected final String updateKeyAfterInsert(Draft entity, long rowId) {
        return entity.getStoryFileMd5();
    }

    @Override
    public String getKey(Draft entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getStoryFileMd5();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this method dereferences entity directly, so entity must not be null. A draft
     * counts as keyed only once its MD5 is set.
     */
    @Override
    public boolean hasKey(Draft entity) {
        return entity.getStoryFileMd5() != null;
    }

    /**
     * Returning true tells AbstractDao that Draft fields may be overwritten in place, which the
     * three-argument readEntity supports.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
