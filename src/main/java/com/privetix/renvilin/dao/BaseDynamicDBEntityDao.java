/*
 * Maps BaseDynamicDBEntity to the BASE_DYNAMIC_DBENTITY table for greenDAO. The primary key is the
 * text dynamicId supplied by the entity, not a SQLite row id. The untyped overrides cast their
 * argument and forward to the typed methods. bindValues writes fields to statement positions 1 to
 * 4, and readEntity and updateEntity read cursor columns offset + 0 to offset + 3. Both use the
 * same column order as Properties and createTable, so all four must change together.
 */
package com.privetix.renvilin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privetix.database.entity.BaseDynamicDBEntity;

import unnamed.DaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BaseDynamicDBEntityDao extends AbstractDao {

    public static final String TABLENAME = "BASE_DYNAMIC_DBENTITY";

    /**
     * Properties of entity BaseDynamicDBEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is its ordinal. It matches the cursor offset and is one less
         * than the statement bind position.
         */
        public final static Property type = new Property(0, int.class, "type", false, "TYPE");
        public final static Property playProgress = new Property(1, long.class, "playProgress", false, "PLAY_PROGRESS");
        /**
         * The fourth argument, true, marks dynamicId as the primary key.
         */
        public final static Property dynamicId = new Property(2, String.class, "dynamicId", true, "DYNAMIC_ID");
        public final static Property rawJson = new Property(3, String.class, "rawJson", false, "RAW_JSON");
    }

    ;

    // Untyped overrides of the base class, delegating to the typed methods below
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((BaseDynamicDBEntity) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        // The untyped readEntity refills an existing object through updateEntity rather than
        // building a new one.
        updateEntity(cursor, (BaseDynamicDBEntity) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (BaseDynamicDBEntity) entity);
    }

    @Override
    protected void bindValues(DatabaseStatement statement, Object entity) {
        bindValues(statement, (BaseDynamicDBEntity) entity);
    }

    @Override
    public boolean hasKey(Object entity) {
        return hasKey((BaseDynamicDBEntity) entity);
    }

    @Override
    public Object getKey(Object entity) {
        return getKey((BaseDynamicDBEntity) entity);
    }

    public BaseDynamicDBEntityDao(DaoConfig config) {
        super(config);
    }

    public BaseDynamicDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this on a table that already exists is a no-op instead of
        // an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_DYNAMIC_DBENTITY\" (" +
                "\"TYPE\" INTEGER NOT NULL ," + // 0: type
                "\"PLAY_PROGRESS\" INTEGER NOT NULL ," + // 1: playProgress
                "\"DYNAMIC_ID\" TEXT PRIMARY KEY NOT NULL ," + // 2: dynamicId
                "\"RAW_JSON\" TEXT);"); // 3: rawJson
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_DYNAMIC_DBENTITY\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement statement, BaseDynamicDBEntity entity) {
        // Clearing first stops values from a previously bound entity carrying over into positions
        // left unbound for null fields. In SQLite, unbound parameters are NULL.
        statement.clearBindings();
        statement.bindLong(1, entity.getType());
        statement.bindLong(2, entity.getPlayProgress());

        String dynamicId = entity.getDynamicId();
        // A null dynamicId leaves position 3 as NULL, so the NOT NULL constraint on DYNAMIC_ID
        // from createTable applies.
        if (dynamicId != null) {
            statement.bindString(3, dynamicId);
        }

        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            statement.bindString(4, rawJson);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement.
     */
    protected final void bindValues(SQLiteStatement stmt, BaseDynamicDBEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getType());
        stmt.bindLong(2, entity.getPlayProgress());

        String dynamicId = entity.getDynamicId();
        if (dynamicId != null) {
            stmt.bindString(3, dynamicId);
        }

        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(4, rawJson);
        }
    }

    public String readKey(Cursor cursor, int offset) {
        // The key is the DYNAMIC_ID column at offset + 2, read as null when the column holds NULL.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    public BaseDynamicDBEntity readEntity(Cursor cursor, int offset) {
        // type and playProgress are read directly as primitives, since their columns are NOT NULL.
        // The text columns map NULL to null.
        BaseDynamicDBEntity entity = new BaseDynamicDBEntity(
                cursor.getInt(offset + 0), // type
                cursor.getLong(offset + 1), // playProgress
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dynamicId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // rawJson
        );
        return entity;
    }

    public void updateEntity(Cursor cursor, BaseDynamicDBEntity entity, int offset) {
        entity.setType(cursor.getInt(offset + 0));
        entity.setPlayProgress(cursor.getLong(offset + 1));
        entity.setDynamicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRawJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    protected final String updateKeyAfterInsert(BaseDynamicDBEntity entity, long rowId) {
        // The key comes from the entity, so the SQLite row id is ignored and the existing
        // dynamicId is returned unchanged.
        return entity.getDynamicId();
    }

    public String getKey(BaseDynamicDBEntity entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getDynamicId();
        } else {
            return null;
        }
    }

    public boolean hasKey(BaseDynamicDBEntity entity) {
        // Unlike getKey, this dereferences the entity, so a null entity throws
        // NullPointerException.
        return entity.getDynamicId() != null;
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
