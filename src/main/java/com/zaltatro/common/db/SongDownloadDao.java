/*
 * Stores Song objects in the "SongDownload" table for greenDAO, with the same Song class and the
 * same binding and reading code as SongDao uses for the "song" table. The library calls
 * createTable for the schema, bindValues for each insert or update, readKey and readEntity for
 * each row it loads, and the key methods whenever it needs the song_id. Properties, the CREATE
 * TABLE text, the parameter numbers and the cursor offsets share one numbering (ordinal n is
 * parameter n + 1 and column offset + n), so they must be edited together. Only ordinals 0 to 26
 * are ever written or read.
 */
package com.zaltatro.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zaltatro.common.player.model.Song;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SongDownload": downloaded and queued songs (DownloadManager); DownloadStatus 1
 * means downloaded. Rows are keyed by song_id, stored in _id.
 */
public class SongDownloadDao extends AbstractDao<Song, Long> {

    /**
     * A mixed-case name that must stay equal to the quoted name in createTable; SQLite matches
     * table names case-insensitively.
     */
    public static final String TABLENAME = "SongDownload";

    /**
     * Properties of entity Song. The last ones are columns that Song carries no field for
     * (added by SongUpgradeHelper); they are written NULL and only named in queries.
     */
    public static class Properties {
        /**
         * The primary-key flag is set only here. song_id lives in column "_id", statement
         * parameter 1 and cursor column offset + 0.
         */
        public final static Property SongId = new Property(0, long.class, "song_id", true, "_id");
        public final static Property PubNickname = new Property(1, String.class, "pub_nickname", false, "PUB_NICKNAME");
        public final static Property AudioUrl = new Property(2, String.class, "audio_url", false, "AUDIO_URL");
        public final static Property SongHash = new Property(3, String.class, "song_hash", false, "SONG_HASH");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property SongName = new Property(5, String.class, "song_name", false, "SONG_NAME");
        public final static Property ImgUrl = new Property(6, String.class, "img_url", false, "IMG_URL");
        public final static Property ThumbImgUrl = new Property(7, String.class, "thumb_img_url", false, "THUMB_IMG_URL");
        /**
         * An int property, so LENGTH is created NOT NULL and always bound; the same holds for
         * every primitive-typed property below.
         */
        public final static Property Length = new Property(8, int.class, "length", false, "LENGTH");
        public final static Property CanDownload = new Property(9, int.class, "can_download", false, "CAN_DOWNLOAD");
        public final static Property IsLike = new Property(10, int.class, "is_like", false, "IS_LIKE");
        public final static Property ExtName = new Property(11, String.class, "ext_name", false, "EXT_NAME");
        public final static Property Desc = new Property(12, String.class, "desc", false, "DESC");
        public final static Property PubImgUrl = new Property(13, String.class, "pub_img_url", false, "PUB_IMG_URL");
        public final static Property PubAccountId = new Property(14, int.class, "pub_account_id", false, "PUB_ACCOUNT_ID");
        public final static Property AlbumId = new Property(15, int.class, "album_id", false, "ALBUM_ID");
        public final static Property AlbumName = new Property(16, String.class, "album_name", false, "ALBUM_NAME");
        public final static Property AlbumDesc = new Property(17, String.class, "album_desc", false, "ALBUM_DESC");
        public final static Property PubVeriTitle = new Property(18, String.class, "pub_veri_title", false, "PUB_VERI_TITLE");
        /**
         * Ordinal 19 makes Position parameter 20 in bindValues and cursor column offset + 19 in
         * readEntity.
         */
        public final static Property Position = new Property(19, int.class, "position", false, "POSITION");
        public final static Property ListenCnt = new Property(20, long.class, "listen_cnt", false, "LISTEN_CNT");
        public final static Property IsTry = new Property(21, int.class, "is_try", false, "IS_TRY");
        /**
         * Stored in a REAL column: bindDouble widens the float on the way in, and getFloat narrows
         * it on the way out.
         */
        public final static Property Price = new Property(22, float.class, "price", false, "PRICE");
        public final static Property AuditStatus = new Property(23, int.class, "audit_status", false, "AUDIT_STATUS");
        public final static Property AuditRejectTxt = new Property(24, String.class, "audit_reject_txt", false, "AUDIT_REJECT_TXT");
        /**
         * Ordinal 25, so DOWNLOAD_STATUS is bound as parameter 26 and read from offset + 25; as an
         * int it is never NULL in this table.
         */
        public final static Property DownloadStatus = new Property(25, int.class, "download_status", false, "DOWNLOAD_STATUS");
        public final static Property FileSize = new Property(26, long.class, "file_size", false, "FILE_SIZE");
        /**
         * DownloadTime and DownloadOrder are boxed Long, so their columns accept NULL. Neither
         * bindValues method binds them, and neither readEntity method reads them.
         */
        public final static Property DownloadTime = new Property(27, Long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property DownloadOrder = new Property(28, Long.class, "downloadOrder", false, "DOWNLOAD_ORDER");
        public final static Property FileHash = new Property(29, String.class, "fileHash", false, "FILE_HASH");
    }

    /**
     * Takes the library's configuration for this table and the SongDaoSession owning it, and
     * passes both to the base class.
     */
    public SongDownloadDao(DaoConfig config, SongDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true produces CREATE TABLE IF NOT EXISTS "SongDownload" (...),
        // a no-op when the table is already there. With false, SQLite fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Identifiers are double-quoted, which the DESC column needs because DESC is an SQL
        // keyword. _id as INTEGER PRIMARY KEY is SQLite's rowid. DOWNLOAD_TIME, DOWNLOAD_ORDER and
        // FILE_HASH are nullable, matching their boxed or String property types.
        db.execSQL("CREATE TABLE " + constraint + "\"SongDownload\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: song_id
                "\"PUB_NICKNAME\" TEXT," + // 1: pub_nickname
                "\"AUDIO_URL\" TEXT," + // 2: audio_url
                "\"SONG_HASH\" TEXT," + // 3: song_hash
                "\"TYPE\" TEXT," + // 4: type
                "\"SONG_NAME\" TEXT," + // 5: song_name
                "\"IMG_URL\" TEXT," + // 6: img_url
                "\"THUMB_IMG_URL\" TEXT," + // 7: thumb_img_url
                "\"LENGTH\" INTEGER NOT NULL ," + // 8: length
                "\"CAN_DOWNLOAD\" INTEGER NOT NULL ," + // 9: can_download
                "\"IS_LIKE\" INTEGER NOT NULL ," + // 10: is_like
                "\"EXT_NAME\" TEXT," + // 11: ext_name
                "\"DESC\" TEXT," + // 12: desc
                "\"PUB_IMG_URL\" TEXT," + // 13: pub_img_url
                "\"PUB_ACCOUNT_ID\" INTEGER NOT NULL ," + // 14: pub_account_id
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 15: album_id
                "\"ALBUM_NAME\" TEXT," + // 16: album_name
                "\"ALBUM_DESC\" TEXT," + // 17: album_desc
                "\"PUB_VERI_TITLE\" TEXT," + // 18: pub_veri_title
                "\"POSITION\" INTEGER NOT NULL ," + // 19: position
                "\"LISTEN_CNT\" INTEGER NOT NULL ," + // 20: listen_cnt
                "\"IS_TRY\" INTEGER NOT NULL ," + // 21: is_try
                "\"PRICE\" REAL NOT NULL ," + // 22: price
                "\"AUDIT_STATUS\" INTEGER NOT NULL ," + // 23: audit_status
                "\"AUDIT_REJECT_TXT\" TEXT," + // 24: audit_reject_txt
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL ," + // 25: download_status
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 26: file_size
                "\"DOWNLOAD_TIME\" INTEGER," + // 27: downloadTime
                "\"DOWNLOAD_ORDER\" INTEGER," + // 28: downloadOrder
                "\"FILE_HASH\" TEXT);"); // 29: fileHash
    }

    /**
     * Binds a Song for insert or update through the library's DatabaseStatement wrapper. It must
     * match the SQLiteStatement overload parameter for parameter.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Song entity) {
        // Resets every parameter to NULL first. Bindings otherwise survive on a reused statement,
        // so a null field would carry over the previous Song's value.
        stmt.clearBindings();
        // song_id is always bound, so the row is keyed by the song's own id. A plain insert of an
        // id already present fails on the primary key.
        stmt.bindLong(1, entity.getSong_id());

        // Null Strings are skipped, so the column gets the NULL from clearBindings. A Song without
        // a nickname is stored with PUB_NICKNAME NULL and read back as null.
        String pub_nickname = entity.getPub_nickname();
        if (pub_nickname != null) {
            stmt.bindString(2, pub_nickname);
        }

        String audio_url = entity.getAudio_url();
        if (audio_url != null) {
            stmt.bindString(3, audio_url);
        }

        String song_hash = entity.getSong_hash();
        if (song_hash != null) {
            stmt.bindString(4, song_hash);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String song_name = entity.getSong_name();
        if (song_name != null) {
            stmt.bindString(6, song_name);
        }

        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(7, img_url);
        }

        String thumb_img_url = entity.getThumb_img_url();
        if (thumb_img_url != null) {
            stmt.bindString(8, thumb_img_url);
        }
        // Primitive getters are bound unconditionally; these are exactly the parameters for the
        // NOT NULL columns.
        stmt.bindLong(9, entity.getLength());
        stmt.bindLong(10, entity.getCan_download());
        stmt.bindLong(11, entity.getIs_like());

        String ext_name = entity.getExt_name();
        if (ext_name != null) {
            stmt.bindString(12, ext_name);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(13, desc);
        }

        String pub_img_url = entity.getPub_img_url();
        if (pub_img_url != null) {
            stmt.bindString(14, pub_img_url);
        }
        stmt.bindLong(15, entity.getPub_account_id());
        stmt.bindLong(16, entity.getAlbum_id());

        String album_name = entity.getAlbum_name();
        if (album_name != null) {
            stmt.bindString(17, album_name);
        }

        String album_desc = entity.getAlbum_desc();
        if (album_desc != null) {
            stmt.bindString(18, album_desc);
        }

        String pub_veri_title = entity.getPub_veri_title();
        if (pub_veri_title != null) {
            stmt.bindString(19, pub_veri_title);
        }
        // Each index is the property's ordinal plus one: Position, ordinal 19, is parameter 20.
        stmt.bindLong(20, entity.getPosition());
        stmt.bindLong(21, entity.getListen_cnt());
        stmt.bindLong(22, entity.getIs_try());
        // The float price widens to double here. For example, 0.99f is stored as roughly
        // 0.9900000095, and getFloat in readEntity returns 0.99f again.
        stmt.bindDouble(23, entity.getPrice());
        stmt.bindLong(24, entity.getAudit_status());

        String audit_reject_txt = entity.getAudit_reject_txt();
        if (audit_reject_txt != null) {
            stmt.bindString(25, audit_reject_txt);
        }
        // DOWNLOAD_STATUS is parameter 26, since ordinal 25 plus one.
        stmt.bindLong(26, entity.getDownload_status());
        // Parameter 27 (file_size) is the last one bound. Parameters 28 to 30, for DOWNLOAD_TIME,
        // DOWNLOAD_ORDER and FILE_HASH, keep the NULL from clearBindings.
        stmt.bindLong(27, entity.getFile_size());
    }

    /**
     * Same binding as the DatabaseStatement overload, for when the library uses Android's
     * SQLiteStatement directly; both must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Song entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSong_id());

        String pub_nickname = entity.getPub_nickname();
        if (pub_nickname != null) {
            stmt.bindString(2, pub_nickname);
        }

        String audio_url = entity.getAudio_url();
        if (audio_url != null) {
            stmt.bindString(3, audio_url);
        }

        String song_hash = entity.getSong_hash();
        if (song_hash != null) {
            stmt.bindString(4, song_hash);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String song_name = entity.getSong_name();
        if (song_name != null) {
            stmt.bindString(6, song_name);
        }

        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(7, img_url);
        }

        String thumb_img_url = entity.getThumb_img_url();
        if (thumb_img_url != null) {
            stmt.bindString(8, thumb_img_url);
        }
        stmt.bindLong(9, entity.getLength());
        stmt.bindLong(10, entity.getCan_download());
        stmt.bindLong(11, entity.getIs_like());

        String ext_name = entity.getExt_name();
        if (ext_name != null) {
            stmt.bindString(12, ext_name);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(13, desc);
        }

        String pub_img_url = entity.getPub_img_url();
        if (pub_img_url != null) {
            stmt.bindString(14, pub_img_url);
        }
        stmt.bindLong(15, entity.getPub_account_id());
        stmt.bindLong(16, entity.getAlbum_id());

        String album_name = entity.getAlbum_name();
        if (album_name != null) {
            stmt.bindString(17, album_name);
        }

        String album_desc = entity.getAlbum_desc();
        if (album_desc != null) {
            stmt.bindString(18, album_desc);
        }

        String pub_veri_title = entity.getPub_veri_title();
        if (pub_veri_title != null) {
            stmt.bindString(19, pub_veri_title);
        }
        stmt.bindLong(20, entity.getPosition());
        stmt.bindLong(21, entity.getListen_cnt());
        stmt.bindLong(22, entity.getIs_try());
        stmt.bindDouble(23, entity.getPrice());
        stmt.bindLong(24, entity.getAudit_status());

        String audit_reject_txt = entity.getAudit_reject_txt();
        if (audit_reject_txt != null) {
            stmt.bindString(25, audit_reject_txt);
        }
        stmt.bindLong(26, entity.getDownload_status());
        stmt.bindLong(27, entity.getFile_size());
    }

    /**
     * The song_id is the first column of this entity's columns in the cursor, read as a long at
     * offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * Creates a Song from the 27 columns beginning at offset, so a row can be read even when other
     * columns come before it in the cursor. With offset 3, song_id is column 3, download_status
     * column 28 and file_size column 29. NULL text becomes null; numeric columns are read as
     * primitives.
     */
    @Override
    public Song readEntity(Cursor cursor, int offset) {
        Song entity = new Song(
            cursor.getLong(offset + 0), // song_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pub_nickname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // audio_url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // song_hash
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // song_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // img_url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // thumb_img_url
            cursor.getInt(offset + 8), // length
            cursor.getInt(offset + 9), // can_download
            cursor.getInt(offset + 10), // is_like
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ext_name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // desc
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pub_img_url
            cursor.getInt(offset + 14), // pub_account_id
            cursor.getInt(offset + 15), // album_id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // album_name
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // album_desc
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // pub_veri_title
            cursor.getInt(offset + 19), // position
            cursor.getLong(offset + 20), // listen_cnt
            cursor.getInt(offset + 21), // is_try
            cursor.getFloat(offset + 22), // price
            cursor.getInt(offset + 23), // audit_status
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // audit_reject_txt
            cursor.getInt(offset + 25), // download_status
            cursor.getLong(offset + 26) // file_size
        );
        // Nothing past offset + 26 is read, so the DOWNLOAD_TIME, DOWNLOAD_ORDER and FILE_HASH
        // values stay in the table only.
        return entity;
    }

    /**
     * Overwrites every mapped field of an existing Song, song_id included, with the same offsets
     * as the constructor call above. Keep the two readEntity methods in step.
     */
    @Override
    public void readEntity(Cursor cursor, Song entity, int offset) {
        entity.setSong_id(cursor.getLong(offset + 0));
        entity.setPub_nickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAudio_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSong_hash(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSong_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImg_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setThumb_img_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLength(cursor.getInt(offset + 8));
        entity.setCan_download(cursor.getInt(offset + 9));
        entity.setIs_like(cursor.getInt(offset + 10));
        entity.setExt_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDesc(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPub_img_url(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPub_account_id(cursor.getInt(offset + 14));
        entity.setAlbum_id(cursor.getInt(offset + 15));
        entity.setAlbum_name(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAlbum_desc(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPub_veri_title(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPosition(cursor.getInt(offset + 19));
        entity.setListen_cnt(cursor.getLong(offset + 20));
        entity.setIs_try(cursor.getInt(offset + 21));
        // The REAL price is narrowed back to float, undoing the widening done in bindValues.
        entity.setPrice(cursor.getFloat(offset + 22));
        entity.setAudit_status(cursor.getInt(offset + 23));
        entity.setAudit_reject_txt(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setDownload_status(cursor.getInt(offset + 25));
        entity.setFile_size(cursor.getLong(offset + 26));
    }

    /**
     * _id is INTEGER PRIMARY KEY, so the rowId returned by the insert is the song_id that was
     * bound: binding 7 returns rowId 7 and sets song_id to 7 again. The library calls this because
     * isEntityUpdateable returns true.
     */
    @Override
    protected final Long updateKeyAfterInsert(Song entity, long rowId) {
        entity.setSong_id(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key. Any other entity gives its boxed song_id, which cannot be
     * null because the field is a primitive long.
     */
    @Override
    public Long getKey(Song entity) {
        if(entity != null) {
            return entity.getSong_id();
        } else {
            return null;
        }
    }

    /**
     * Always throws, because a primitive song_id has no absent state. Code storing Songs here has
     * to call insert or update explicitly rather than depend on a key check.
     */
    @Override
    public boolean hasKey(Song entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * True lets the library set keys through updateKeyAfterInsert and refill existing Song objects
     * through the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
