/*
 * Maps GiftsListDBEntity to the GIFTS_LIST_DBENTITY table for greenDAO, keyed by an autoincrement
 * _id that SQLite assigns on insert. Inserting an entity with a null pkId gets the new row id
 * written back into it. URL_MD5 is unique, and SAVE_TIME is the only NOT NULL data column. The
 * untyped overrides cast and forward to the typed methods. Properties, createTable, bindValues,
 * readEntity and updateEntity all use the same five-column order.
 */
package com.privetix.renvilin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privetix.database.entity.GiftsListDBEntity;

import unnamed.DaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GiftsListDBEntityDao extends AbstractDao {

    public static final String TABLENAME = "GIFTS_LIST_DBENTITY";

    /**
     * Properties of entity GiftsListDBEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * pkId is a Long wrapper, so null can mean the entity has no row yet and SQLite should
         * assign one.
         */
        public final static Property pkId = new Property(0, Long.class, "pkId", true, "_id");
        /**
         * Declared UNIQUE in the schema, so a second row with the same non-null urlMD5 is rejected
         * by SQLite. Null values do not collide under UNIQUE.
         */
        public final static Property urlMD5 = new Property(1, String.class, "urlMD5", false, "URL_MD5");
        public final static Property rawJson = new Property(2, String.class, "rawJson", false, "RAW_JSON");
        /**
         * saveTime is a primitive stored in a NOT NULL column, so it is always bound.
         */
        public final static Property saveTime = new Property(3, long.class, "saveTime", false, "SAVE_TIME");
        /**
         * Stored as text, unlike the numeric saveTime.
         */
        public final static Property updateTime = new Property(4, String.class, "updateTime", false, "UPDATE_TIME");
    }

    ;

    // Untyped overrides of the base class, delegating to the typed methods below
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((GiftsListDBEntity) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        updateEntity(cursor, (GiftsListDBEntity) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (GiftsListDBEntity) entity);
    }

    @Override
    protected void bindValues(DatabaseStatement statement, Object entity) {
        bindValues(statement, (GiftsListDBEntity) entity);
    }

    @Override
    public boolean hasKey(Object entity) {
        return hasKey((GiftsListDBEntity) entity);
    }

    @Override
    public Object getKey(Object entity) {
        return getKey((GiftsListDBEntity) entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        // The key is read from the _id column at offset + 0.
        return readPkId(cursor, offset);
    }

    public GiftsListDBEntityDao(DaoConfig config) {
        super(config);
    }

    public GiftsListDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are
        // deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"GIFTS_LIST_DBENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pkId
                "\"URL_MD5\" TEXT UNIQUE ," + // 1: urlMD5
                "\"RAW_JSON\" TEXT," + // 2: rawJson
                "\"SAVE_TIME\" INTEGER NOT NULL ," + // 3: saveTime
                "\"UPDATE_TIME\" TEXT);"); // 4: updateTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIFTS_LIST_DBENTITY\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement statement, GiftsListDBEntity entity) {
        statement.clearBindings();

        // A null pkId leaves position 1 as NULL, so SQLite picks a fresh id for the INTEGER
        // PRIMARY KEY. A set pkId is written as given.
        Long pkId = entity.getPkId();
        if (pkId != null) {
            statement.bindLong(1, pkId);
        }

        String urlMD5 = entity.getUrlMD5();
        if (urlMD5 != null) {
            statement.bindString(2, urlMD5);
        }

        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            statement.bindString(3, rawJson);
        }
        // Always bound, matching the NOT NULL SAVE_TIME column.
        statement.bindLong(4, entity.getSaveTime());

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            statement.bindString(5, updateTime);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement.
     */
    protected final void bindValues(SQLiteStatement stmt, GiftsListDBEntity entity) {
        stmt.clearBindings();

        Long pkId = entity.getPkId();
        if (pkId != null) {
            stmt.bindLong(1, pkId);
        }

        String urlMD5 = entity.getUrlMD5();
        if (urlMD5 != null) {
            stmt.bindString(2, urlMD5);
        }

        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(3, rawJson);
        }
        stmt.bindLong(4, entity.getSaveTime());

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(5, updateTime);
        }
    }

    public Long readPkId(Cursor cursor, int offset) {
        // A NULL _id is returned as null rather than 0, because Cursor.getLong would give 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public GiftsListDBEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order pkId, urlMD5, rawJson, saveTime, updateTime. Only saveTime
        // is read without a NULL check.
        GiftsListDBEntity entity = new GiftsListDBEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pkId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // urlMD5
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // rawJson
                cursor.getLong(offset + 3), // saveTime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // updateTime
        );
        return entity;
    }

    public void updateEntity(Cursor cursor, GiftsListDBEntity entity, int offset) {
        // Every field is overwritten, so values the entity held before are replaced by the row's
        // data.
        entity.setPkId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrlMD5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRawJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSaveTime(cursor.getLong(offset + 3));
        entity.setUpdateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    protected final Long updateKeyAfterInsert(GiftsListDBEntity entity, long rowId) {
        // Example: inserting into an empty table with a null pkId gives rowId 1. The entity's pkId
        // becomes 1, and hasKey and getKey then report it.
        entity.setPkId(rowId);
        return rowId;
    }

    public Long getKey(GiftsListDBEntity entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getPkId();
        } else {
            return null;
        }
    }

    public boolean hasKey(GiftsListDBEntity entity) {
        // Dereferences the entity, so a null entity throws NullPointerException. An entity that
        // has not been inserted returns false.
        return entity.getPkId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that existing entity objects can be refilled in place, which the untyped
        // readEntity does through updateEntity.
        return true;
    }

}
