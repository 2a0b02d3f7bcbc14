package com.privetix.renvilin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privetix.database.entity.GlobalConfigDBEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DaoSession;

/**
 * DAO for table "GLOBAL_CONFIG_DBENTITY": the stored global config: the time it was saved
 * (version), the app version code then, and the config and its version as JSON.
 */
public class GlobalConfigDBEntityDao extends AbstractDao<GlobalConfigDBEntity, Long> {

    public static final String TABLENAME = "GLOBAL_CONFIG_DBENTITY";

    /**
     * Properties of entity GlobalConfigDBEntity. Ordinals match the column positions in createTable and the
     * cursor offsets in readEntity.
     */
    public static class Properties {
        public final static Property pkId = new Property(0, Long.class, "pkId", true, "_id");
        public final static Property versionProp = new Property(1, long.class, "version", false, "VERSION");
        public final static Property appVersionCode = new Property(2, int.class, "appVersionCode", false, "APP_VERSION_CODE");
        public final static Property versionJson = new Property(3, String.class, "versionJson", false, "VERSION_JSON");
        public final static Property rawJson = new Property(4, String.class, "rawJson", false, "RAW_JSON");
    }

    public GlobalConfigDBEntityDao(DaoConfig config) {
        super(config);
    }

    public GlobalConfigDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GLOBAL_CONFIG_DBENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY ,"
                + "\"VERSION\" INTEGER NOT NULL,"
                + "\"APP_VERSION_CODE\" INTEGER NOT NULL,"
                + "\"VERSION_JSON\" TEXT,"
                + "\"RAW_JSON\" TEXT)");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GLOBAL_CONFIG_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GlobalConfigDBEntity entity) {
        stmt.clearBindings();

        Long pkId = entity.getPkId();
        if (pkId != null) {
            stmt.bindLong(1, pkId);
        }

        stmt.bindLong(2, entity.getVersion());

        stmt.bindLong(3, entity.getAppVersionCode());

        String versionJson = entity.getVersionJson();
        if (versionJson != null) {
            stmt.bindString(4, versionJson);
        }

        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(5, rawJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GlobalConfigDBEntity entity) {
        stmt.clearBindings();

        Long pkId = entity.getPkId();
        if (pkId != null) {
            stmt.bindLong(1, pkId);
        }

        stmt.bindLong(2, entity.getVersion());

        stmt.bindLong(3, entity.getAppVersionCode());

        String versionJson = entity.getVersionJson();
        if (versionJson != null) {
            stmt.bindString(4, versionJson);
        }

        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(5, rawJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GlobalConfigDBEntity readEntity(Cursor cursor, int offset) {
        GlobalConfigDBEntity entity = new GlobalConfigDBEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
                cursor.getLong(offset + 1), //
                cursor.getInt(offset + 2), //
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GlobalConfigDBEntity entity, int offset) {
        entity.setPkId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersion(cursor.getLong(offset + 1));
        entity.setAppVersionCode(cursor.getInt(offset + 2));
        entity.setVersionJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRawJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(GlobalConfigDBEntity entity, long rowId) {
        entity.setPkId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GlobalConfigDBEntity entity) {
        if (entity != null) {
            return entity.getPkId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GlobalConfigDBEntity entity) {
        return entity.getPkId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
