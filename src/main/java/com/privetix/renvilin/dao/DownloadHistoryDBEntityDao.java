package com.privetix.renvilin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privetix.database.entity.DownloadHistoryDBEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DaoSession;

/**
 * DAO for table "DOWNLOAD_HISTORY_DBENTITY": a download history entry kept as JSON.
 */
public class DownloadHistoryDBEntityDao extends AbstractDao<DownloadHistoryDBEntity, Long> {

    public static final String TABLENAME = "DOWNLOAD_HISTORY_DBENTITY";

    /**
     * Properties of entity DownloadHistoryDBEntity. Ordinals match the column positions in createTable and the
     * cursor offsets in readEntity.
     */
    public static class Properties {
        public final static Property pkId = new Property(0, Long.class, "pkId", true, "_id");
        public final static Property rawJson = new Property(1, String.class, "rawJson", false, "RAW_JSON");
    }

    public DownloadHistoryDBEntityDao(DaoConfig config) {
        super(config);
    }

    public DownloadHistoryDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_HISTORY_DBENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY ,"
                + "\"RAW_JSON\" TEXT)");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_HISTORY_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadHistoryDBEntity entity) {
        stmt.clearBindings();

        Long pkId = entity.getPkId();
        if (pkId != null) {
            stmt.bindLong(1, pkId);
        }

        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(2, rawJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadHistoryDBEntity entity) {
        stmt.clearBindings();

        Long pkId = entity.getPkId();
        if (pkId != null) {
            stmt.bindLong(1, pkId);
        }

        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(2, rawJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadHistoryDBEntity readEntity(Cursor cursor, int offset) {
        DownloadHistoryDBEntity entity = new DownloadHistoryDBEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadHistoryDBEntity entity, int offset) {
        entity.setPkId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRawJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadHistoryDBEntity entity, long rowId) {
        entity.setPkId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadHistoryDBEntity entity) {
        if (entity != null) {
            return entity.getPkId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadHistoryDBEntity entity) {
        return entity.getPkId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
