/*
 * Persists VideoDetailDBEntity objects in a SQLite table through greenDAO's AbstractDao, keyed by
 * a Long pkId that SQLite fills on insert when it is left null. Besides the key, each row holds a
 * video id, an int type, a UNIQUE text key and a JSON text field. bindValues copies fields into an
 * insert or update statement, readEntity and readKey rebuild them from a cursor, and
 * updateKeyAfterInsert writes the new row id back. Properties ordinals, statement indexes
 * (position + 1) and cursor offsets (offset + position) all follow the column order in
 * createTable.
 */
package com.privetix.renvilin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privetix.database.entity.VideoDetailDBEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "VIDEO_DETAIL_DBENTITY".
*/
public class VideoDetailDBEntityDao extends AbstractDao<VideoDetailDBEntity, Long> {

    public static final String TABLENAME = "VIDEO_DETAIL_DBENTITY";

    /**
     * Properties of entity VideoDetailDBEntity.
     */
    public static class Properties {
        /**
         * Keep each ordinal equal to the column position used in createTable and readEntity. The
         * boolean flag marks pkId as the only key.
         */
        public final static Property pkId = new Property(0, Long.class, "pkId", true, "_id");
        public final static Property videoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
        public final static Property type = new Property(2, int.class, "type", false, "TYPE");
        /**
         * uniqueKey maps to the column that carries the UNIQUE constraint.
         */
        public final static Property uniqueKey = new Property(3, String.class, "uniqueKey", false, "UNIQUE_KEY");
        public final static Property rawJson = new Property(4, String.class, "rawJson", false, "RAW_JSON");
    }


    public VideoDetailDBEntityDao(DaoConfig config) {
        super(config);
    }

    public VideoDetailDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UNIQUE on UNIQUE_KEY makes an insert fail when another row already holds the same
        // non-null key. SQLite still lets any number of rows hold NULL in that column.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_DETAIL_DBENTITY\" (\"_id\" INTEGER PRIMARY KEY ,"
                + "\"VIDEO_ID\" TEXT,"
                + "\"TYPE\" INTEGER NOT NULL ,"
                + "\"UNIQUE_KEY\" TEXT UNIQUE ,"
                + "\"RAW_JSON\" TEXT);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_DETAIL_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoDetailDBEntity entity) {
        // Clearing is needed on a reused statement so that fields skipped for being null are bound
        // as NULL and not carried over.
        stmt.clearBindings();

        Long pkId = entity.getPkId();
        if (pkId != null) {
            // Leaving pkId unbound lets SQLite assign the row id on insert.
            stmt.bindLong(1, pkId);
        };

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        };
        // type is a primitive and is always bound, at index 3, which is column position 2 and
        // cursor offset + 2.
        stmt.bindLong(3, entity.getType());

        String uniqueKey = entity.getUniqueKey();
        if (uniqueKey != null) {
            stmt.bindString(4, uniqueKey);
        };

        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(5, rawJson);
        };
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoDetailDBEntity entity) {
        // Binds the same indexes as the DatabaseStatement overload; keep the two in step.
        stmt.clearBindings();

        Long pkId = entity.getPkId();
        if (pkId != null) {
            stmt.bindLong(1, pkId);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
        stmt.bindLong(3, entity.getType());

        String uniqueKey = entity.getUniqueKey();
        if (uniqueKey != null) {
            stmt.bindString(4, uniqueKey);
        }

        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(5, rawJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The first column of this entity's slice holds the key, so a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoDetailDBEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. type is read without a null check because its column is
        // NOT NULL.
        VideoDetailDBEntity entity = new VideoDetailDBEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pkId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoId
                cursor.getInt(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uniqueKey
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // rawJson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoDetailDBEntity entity, int offset) {
        // Updates an existing instance in place, including its key, from the same layout.
        entity.setPkId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setUniqueKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRawJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoDetailDBEntity entity, long rowId) {
        // Stores the id SQLite assigned so that later updates and deletes address this row.
        entity.setPkId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoDetailDBEntity entity) {
        if(entity != null) {
            return entity.getPkId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoDetailDBEntity entity) {
        // Unlike getKey, this requires a non-null entity.
        return entity.getPkId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
