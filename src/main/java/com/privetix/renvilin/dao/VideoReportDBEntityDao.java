/*
 * Persists VideoReportDBEntity objects in a SQLite table through greenDAO's AbstractDao, using the
 * String viewingTime as the primary key instead of a numeric row id. Of the six text columns, the
 * key sits at position 3, so readKey, getKey, hasKey and updateKeyAfterInsert all work with that
 * column and not with column 0. bindValues fills statement indexes at column position + 1, and
 * readEntity reads at cursor offset + column position; both follow the order set in createTable.
 * Because the key comes from the entity itself, viewingTime must be set before an insert.
 */
package com.privetix.renvilin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privetix.database.entity.VideoReportDBEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "VIDEO_REPORT_DBENTITY".
*/
public class VideoReportDBEntityDao extends AbstractDao<VideoReportDBEntity, String> {

    public static final String TABLENAME = "VIDEO_REPORT_DBENTITY";

    /**
     * Properties of entity VideoReportDBEntity.
     */
    public static class Properties {
        /**
         * Ordinals must match the column positions in createTable and the offsets used in
         * readEntity.
         */
        public final static Property bid = new Property(0, String.class, "bid", false, "BID");
        public final static Property assetId = new Property(1, String.class, "assetId", false, "ASSET_ID");
        public final static Property assetBid = new Property(2, String.class, "assetBid", false, "ASSET_BID");
        /**
         * viewingTime is the only Property flagged as the key. Its ordinal 3 is the offset that
         * readKey adds.
         */
        public final static Property viewingTime = new Property(3, String.class, "viewingTime", true, "VIEWING_TIME");
        public final static Property watchTime = new Property(4, String.class, "watchTime", false, "WATCH_TIME");
        public final static Property rawJson = new Property(5, String.class, "rawJson", false, "RAW_JSON");
    }


    public VideoReportDBEntityDao(DaoConfig config) {
        super(config);
    }

    public VideoReportDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // VIEWING_TIME is TEXT PRIMARY KEY NOT NULL, so every row needs a distinct, non-null
        // viewingTime. A plain insert with a value that is already stored fails on the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_REPORT_DBENTITY\" (" +
                "\"BID\" TEXT," + // 0: bid
                "\"ASSET_ID\" TEXT," + // 1: assetId
                "\"ASSET_BID\" TEXT," + // 2: assetBid
                "\"VIEWING_TIME\" TEXT PRIMARY KEY NOT NULL ," + // 3: viewingTime
                "\"WATCH_TIME\" TEXT," + // 4: watchTime
                "\"RAW_JSON\" TEXT);"); // 5: rawJson
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_REPORT_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoReportDBEntity entity) {
        // Resetting the statement makes a null field go out as NULL instead of the previous
        // entity's value.
        stmt.clearBindings();

        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(1, bid);
        };

        String assetId = entity.getAssetId();
        if (assetId != null) {
            stmt.bindString(2, assetId);
        };

        String assetBid = entity.getAssetBid();
        if (assetBid != null) {
            stmt.bindString(3, assetBid);
        };

        String viewingTime = entity.getViewingTime();
        if (viewingTime != null) {
            // A null viewingTime is left unbound here, and the NOT NULL key column then rejects
            // the insert.
            stmt.bindString(4, viewingTime);
        };

        String watchTime = entity.getWatchTime();
        if (watchTime != null) {
            stmt.bindString(5, watchTime);
        };

        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(6, rawJson);
        };
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoReportDBEntity entity) {
        // Must bind the same indexes as the overload above; change both together.
        stmt.clearBindings();

        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(1, bid);
        }

        String assetId = entity.getAssetId();
        if (assetId != null) {
            stmt.bindString(2, assetId);
        }

        String assetBid = entity.getAssetBid();
        if (assetBid != null) {
            stmt.bindString(3, assetBid);
        }

        String viewingTime = entity.getViewingTime();
        if (viewingTime != null) {
            stmt.bindString(4, viewingTime);
        }

        String watchTime = entity.getWatchTime();
        if (watchTime != null) {
            stmt.bindString(5, watchTime);
        }

        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(6, rawJson);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at column position 3, so it is read at offset + 3. For example, with offset
        // 6 the key is cursor column 9.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    @Override
    public VideoReportDBEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, and each one is nullable text.
        VideoReportDBEntity entity = new VideoReportDBEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // assetId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // assetBid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // viewingTime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // watchTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // rawJson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoReportDBEntity entity, int offset) {
        // Overwrites every field of an existing instance, the key included, using the same layout.
        entity.setBid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAssetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAssetBid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setViewingTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWatchTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRawJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(VideoReportDBEntity entity, long rowId) {
        // rowId is ignored. With a TEXT key, SQLite's row id is not the entity's key, so the key
        // already held in viewingTime is returned unchanged.
        return entity.getViewingTime();
    }

    @Override
    public String getKey(VideoReportDBEntity entity) {
        if(entity != null) {
            // A null entity gives a null key rather than an exception.
            return entity.getViewingTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoReportDBEntity entity) {
        // Requires a non-null entity. An entity whose viewingTime is null counts as having no key.
        return entity.getViewingTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the DAO treat these entities as writable when it stores keys and
        // results.
        return true;
    }

}
