/*
 * Maps ImGroupOperationDBEntity objects to rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long held in pkId. createTable and dropTable manage the table
 * and its ACCOUNT index. The two bindValues overloads copy entity fields into an insert or update
 * statement, and readKey and the readEntity methods copy a cursor row back. Every method relies on
 * the column order fixed in createTable: statement index is column position + 1, cursor index is
 * offset + column position, and each Properties ordinal equals its column position. After an
 * insert, updateKeyAfterInsert stores the new row id in the entity.
 */
package com.privetix.renvilin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privetix.database.entity.ImGroupOperationDBEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class ImGroupOperationDBEntityDao extends AbstractDao<ImGroupOperationDBEntity, Long> {

    public static final String TABLENAME = "IM_GROUP_OPERATION_DBENTITY";

    public ImGroupOperationDBEntityDao(DaoConfig config) {
        super(config);
    }

    public ImGroupOperationDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so with ifNotExists true, calling
        // this on an existing schema does not raise an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY is an alias of the SQLite rowid, so an insert with no bound id
        // gets a fresh row id. APPLY_ID is NOT NULL because it is always written from a primitive
        // int.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_GROUP_OPERATION_DBENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: pkId
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"GID\" TEXT," + // 2: gid
                "\"APPLY_ID\" INTEGER NOT NULL ," + // 3: applyId
                "\"OPERATION\" TEXT," + // 4: operation
                "\"RAW_JSON\" TEXT);"); // 5: rawJson
        // The ascending index on ACCOUNT supports queries that filter or sort by account.
        db.execSQL("CREATE INDEX " + constraint + "IDX_IM_GROUP_OPERATION_DBENTITY_ACCOUNT ON \"IM_GROUP_OPERATION_DBENTITY\""
                + " (\"ACCOUNT\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_GROUP_OPERATION_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImGroupOperationDBEntity entity) {
        // Clearing matters because the statement is reused. A field that is null here is skipped,
        // and it must end up bound as SQL NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long pkId = entity.getPkId();
        if (pkId != null) {
            // A null pkId leaves parameter 1 unbound (NULL), so SQLite assigns the row id on
            // insert.
            stmt.bindLong(1, pkId);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(3, gid);
        }
        // applyId is a primitive, so it is always bound. Index 4 is column position 3, which
        // matches cursor offset + 3 in readEntity.
        stmt.bindLong(4, entity.getApplyId());
 
        String operation = entity.getOperation();
        if (operation != null) {
            stmt.bindString(5, operation);
        }
 
        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(6, rawJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImGroupOperationDBEntity entity) {
        // Binds exactly the same indexes as the DatabaseStatement overload above. Keep both
        // identical so that a row written through either form is the same.
        stmt.clearBindings();
 
        Long pkId = entity.getPkId();
        if (pkId != null) {
            stmt.bindLong(1, pkId);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(3, gid);
        }
        stmt.bindLong(4, entity.getApplyId());
 
        String operation = entity.getOperation();
        if (operation != null) {
            stmt.bindString(5, operation);
        }
 
        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(6, rawJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, for example 0 for a plain
        // select. The first of those columns holds the key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImGroupOperationDBEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. applyId is read with getInt and no null check because its
        // column is NOT NULL.
        ImGroupOperationDBEntity entity = new ImGroupOperationDBEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pkId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gid
            cursor.getInt(offset + 3), // applyId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // operation
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // rawJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImGroupOperationDBEntity entity, int offset) {
        // Fills an existing instance in place from the same column layout as the constructor path,
        // overwriting every field including the key.
        entity.setPkId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApplyId(cursor.getInt(offset + 3));
        entity.setOperation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRawJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ImGroupOperationDBEntity entity, long rowId) {
        // rowId is the id SQLite assigned, or the bound pkId if one was given. It is written back
        // so the entity can later be updated or deleted by key.
        entity.setPkId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImGroupOperationDBEntity entity) {
        // A null entity yields a null key rather than an exception, unlike hasKey below.
        if(entity != null) {
            return entity.getPkId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ImGroupOperationDBEntity entity) {
        // Requires a non-null entity and returns false while pkId is unset.
        return entity.getPkId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the DAO write into entities, as updateKeyAfterInsert does.
        return true;
    }
    
    /** Properties of entity ImGroupOperationDBEntity.
    */
    public static class Properties {
        /**
         * Each Property's first argument must equal its column position in createTable. The
         * boolean marks the primary key, and the last argument is the SQL column name used when
         * these constants build queries.
         */
        public final static Property pkId = new Property(0, Long.class, "pkId", true, "_id");
        public final static Property account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property gid = new Property(2, String.class, "gid", false, "GID");
        public final static Property applyId = new Property(3, int.class, "applyId", false, "APPLY_ID");
        public final static Property operation = new Property(4, String.class, "operation", false, "OPERATION");
        public final static Property rawJson = new Property(5, String.class, "rawJson", false, "RAW_JSON");
    }

}
