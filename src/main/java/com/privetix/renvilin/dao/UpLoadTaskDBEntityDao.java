/*
 * Stores UpLoadTaskDBEntity objects in one SQLite table through greenDAO's AbstractDao, using
 * three columns: an auto-assigned Long key, an int type and a JSON text field. bindValues writes
 * an entity into a statement, readKey and readEntity read a cursor row back, and
 * updateKeyAfterInsert copies the new row id into dbId. All methods rely on the column order in
 * createTable: statement index is column position + 1 and cursor index is offset + column
 * position.
 */
package com.privetix.renvilin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privetix.database.entity.UpLoadTaskDBEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class UpLoadTaskDBEntityDao extends AbstractDao<UpLoadTaskDBEntity, Long> {

    public static final String TABLENAME = "UP_LOAD_TASK_DBENTITY";

    public UpLoadTaskDBEntityDao(DaoConfig config) {
        super(config);
    }

    public UpLoadTaskDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the row with
        // the highest id is deleted. TYPE is NOT NULL because it comes from a primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"UP_LOAD_TASK_DBENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"RAW_JSON\" TEXT);"); // 2: rawJson
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UP_LOAD_TASK_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UpLoadTaskDBEntity entity) {
        // Clearing removes the last entity's values, so a null dbId or rawJson is sent as NULL
        // instead of being left over from an earlier bind.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        // A null dbId stays unbound, so SQLite picks the next id on insert.
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        // type is a primitive and is always bound at index 2, which is column position 1 and
        // cursor offset + 1.
        stmt.bindLong(2, entity.getType());
 
        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(3, rawJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UpLoadTaskDBEntity entity) {
        // Same bindings as the overload above; the two must change together.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getType());
 
        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(3, rawJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UpLoadTaskDBEntity readEntity(Cursor cursor, int offset) {
        // Reads the columns in order. type needs no null check because its column is NOT NULL.
        UpLoadTaskDBEntity entity = new UpLoadTaskDBEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // rawJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UpLoadTaskDBEntity entity, int offset) {
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setRawJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UpLoadTaskDBEntity entity, long rowId) {
        // Writes the assigned id into the entity so that later updates and deletes find this row
        // by dbId.
        entity.setDbId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UpLoadTaskDBEntity entity) {
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(UpLoadTaskDBEntity entity) {
        // Needs a non-null entity; getKey, by contrast, returns null for a null entity.
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity UpLoadTaskDBEntity.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column positions in createTable. Only dbId is flagged as
         * the primary key, and it maps to "_id".
         */
        public final static Property dbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property rawJson = new Property(2, String.class, "rawJson", false, "RAW_JSON");
    }

}
