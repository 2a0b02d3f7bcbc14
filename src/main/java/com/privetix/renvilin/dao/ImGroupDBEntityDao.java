/*
 * Maps rows of the IM_GROUP_DBENTITY table to ImGroupDBEntity objects on top of greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity's fields
 * into a prepared statement, and readEntity builds or refreshes an entity from a cursor row; both
 * follow the one column order fixed by Properties. After an insert, updateKeyAfterInsert copies
 * the generated row id back into the entity, and attachEntity hands the stored DaoSession to each
 * entity the base DAO attaches. The Object-typed overrides at the end only cast and forward to the
 * typed methods.
 */
package com.privetix.renvilin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privetix.database.entity.ImGroupDBEntity;

import unnamed.DaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "IM_GROUP_DBENTITY".
*/
public class ImGroupDBEntityDao extends AbstractDao {

    /**
     * The SQL strings below repeat this name literally, so a rename must change them as well.
     */
    public static final String TABLENAME = "IM_GROUP_DBENTITY";

    /**
     * Properties of entity ImGroupDBEntity.<br/>
     * Can be used for query builders and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is the column's position in CREATE TABLE and in cursor
         * rows; only pkId is flagged as the primary key, and it maps to SQLite's "_id" column.
         */
        public final static Property pkId = new Property(0, Long.class, "pkId", true, "_id");
        public final static Property account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property gid = new Property(2, String.class, "gid", false, "GID");
        public final static Property uniqueKey = new Property(3, String.class, "uniqueKey", false, "UNIQUE_KEY");
        public final static Property gName = new Property(4, String.class, "gName", false, "G_NAME");
        public final static Property createBid = new Property(5, String.class, "createBid", false, "CREATE_BID");
        public final static Property intro = new Property(6, String.class, "intro", false, "INTRO");
        public final static Property groupPortrait = new Property(7, String.class, "groupPortrait", false, "GROUP_PORTRAIT");
        public final static Property createTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public final static Property status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property gNum = new Property(10, int.class, "gNum", false, "G_NUM");
        public final static Property type = new Property(11, int.class, "type", false, "TYPE");
        public final static Property applyStatus = new Property(12, int.class, "applyStatus", false, "APPLY_STATUS");
        public final static Property notificationStatus = new Property(13, int.class, "notificationStatus", false, "NOTIFICATION_STATUS");
        public final static Property recommendTitlte = new Property(14, String.class, "recommendTitlte", false, "RECOMMEND_TITLTE");
    }

    /**
     * Given to every entity in attachEntity; it stays null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;


    /**
     * Built this way, the DAO has no session, so attached entities receive null from attachEntity.
     */
    public ImGroupDBEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ImGroupDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and on both indexes, so with ifNotExists true a
        // repeated call on an existing schema does nothing, while with false it fails on the
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, the bindValues indexes (ordinal
        // plus one) and the readEntity offsets; ACCOUNT, GID and UNIQUE_KEY are NOT NULL, and
        // UNIQUE_KEY rejects a second row with the same value.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_GROUP_DBENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pkId
                "\"ACCOUNT\" TEXT NOT NULL ," + // 1: account
                "\"GID\" TEXT NOT NULL ," + // 2: gid
                "\"UNIQUE_KEY\" TEXT NOT NULL UNIQUE ," + // 3: uniqueKey
                "\"G_NAME\" TEXT," + // 4: gName
                "\"CREATE_BID\" TEXT," + // 5: createBid
                "\"INTRO\" TEXT," + // 6: intro
                "\"GROUP_PORTRAIT\" TEXT," + // 7: groupPortrait
                "\"CREATE_TIME\" TEXT," + // 8: createTime
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"G_NUM\" INTEGER NOT NULL ," + // 10: gNum
                "\"TYPE\" INTEGER NOT NULL ," + // 11: type
                "\"APPLY_STATUS\" INTEGER NOT NULL ," + // 12: applyStatus
                "\"NOTIFICATION_STATUS\" INTEGER NOT NULL ," + // 13: notificationStatus
                "\"RECOMMEND_TITLTE\" TEXT);"); // 14: recommendTitlte
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_IM_GROUP_DBENTITY_ACCOUNT ON \"IM_GROUP_DBENTITY\" (\"ACCOUNT\" ASC);");
        // Together with the ACCOUNT index above, this lets SQLite look up rows by account or gid
        // without scanning the whole table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_IM_GROUP_DBENTITY_GID ON \"IM_GROUP_DBENTITY\" (\"GID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes its two indexes.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_GROUP_DBENTITY\"";
        db.execSQL(sql);
    }

    /**
     * SQLite parameters are 1-based, so each field binds at its Properties ordinal plus one:
     * status has ordinal 9 and goes to parameter 10.
     */
    protected final void bindValues(DatabaseStatement stmt, ImGroupDBEntity entity) {
        // The statement is reused across entities, so clearing first makes each skipped nullable
        // field bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long pkId = entity.getPkId();
        // A null pkId leaves parameter 1 NULL, so the AUTOINCREMENT key column gets a fresh row id
        // on insert.
        if (pkId != null) {
            stmt.bindLong(1, pkId);
        }
        // These three are bound with no null check, so the entity must supply non-null account,
        // gid and uniqueKey, matching their NOT NULL columns.
        stmt.bindString(2, entity.getAccount());
        stmt.bindString(3, entity.getGid());
        stmt.bindString(4, entity.getUniqueKey());
 
        String gName = entity.getGName();
        if (gName != null) {
            stmt.bindString(5, gName);
        }
 
        String createBid = entity.getCreateBid();
        if (createBid != null) {
            stmt.bindString(6, createBid);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }
 
        String groupPortrait = entity.getGroupPortrait();
        if (groupPortrait != null) {
            stmt.bindString(8, groupPortrait);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
        // The int fields are primitives and are bound on every call, so these columns never
        // receive NULL.
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getGNum());
        stmt.bindLong(12, entity.getType());
        stmt.bindLong(13, entity.getApplyStatus());
        stmt.bindLong(14, entity.getNotificationStatus());
 
        String recommendTitlte = entity.getRecommendTitlte();
        if (recommendTitlte != null) {
            stmt.bindString(15, recommendTitlte);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement variant above, for Android's SQLiteStatement;
     * when a column changes, both must change the same way.
     */
    protected final void bindValues(SQLiteStatement stmt, ImGroupDBEntity entity) {
        stmt.clearBindings();
 
        Long pkId = entity.getPkId();
        if (pkId != null) {
            stmt.bindLong(1, pkId);
        }
        stmt.bindString(2, entity.getAccount());
        stmt.bindString(3, entity.getGid());
        stmt.bindString(4, entity.getUniqueKey());
 
        String gName = entity.getGName();
        if (gName != null) {
            stmt.bindString(5, gName);
        }
 
        String createBid = entity.getCreateBid();
        if (createBid != null) {
            stmt.bindString(6, createBid);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }
 
        String groupPortrait = entity.getGroupPortrait();
        if (groupPortrait != null) {
            stmt.bindString(8, groupPortrait);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getGNum());
        stmt.bindLong(12, entity.getType());
        stmt.bindLong(13, entity.getApplyStatus());
        stmt.bindLong(14, entity.getNotificationStatus());
 
        String recommendTitlte = entity.getRecommendTitlte();
        if (recommendTitlte != null) {
            stmt.bindString(15, recommendTitlte);
        }
    }

    /**
     * Writes the row id SQLite assigned into pkId, so the inserted object now carries its key, and
     * returns that id as the key.
     */
    protected final Long updateKeyAfterInsert(ImGroupDBEntity entity, long rowId) {
        entity.setPkId(rowId);
        return rowId;
    }
    
    /**
     * Yields null both for a null entity and for one not yet inserted, whose pkId is still null.
     */
    public Long getKey(ImGroupDBEntity entity) {
        if(entity != null) {
            return entity.getPkId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this reads pkId directly, so a null entity throws NullPointerException.
     */
    public boolean hasKey(ImGroupDBEntity entity) {
        return entity.getPkId() != null;
    }

    /**
     * Reports to the base DAO that instances of this entity may be changed in place, as the
     * three-argument readEntity does.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

    /**
     * The base class attaches the entity first; then the entity receives this DAO's session, which
     * is null if the DAO was built without one.
     */
    protected final void attachEntity(ImGroupDBEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Column offset + 0 holds _id; a NULL there yields a null key rather than 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads the columns starting at offset in Properties order, so with offset 0 status comes from
     * column 9 and recommendTitlte from column 14; nullable text columns are checked with isNull,
     * while NOT NULL ones are read directly.
     */
    public ImGroupDBEntity readEntity(Cursor cursor, int offset) {
        ImGroupDBEntity entity = new ImGroupDBEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pkId
            cursor.getString(offset + 1), // account
            cursor.getString(offset + 2), // gid
            cursor.getString(offset + 3), // uniqueKey
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createBid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // intro
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // groupPortrait
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTime
            cursor.getInt(offset + 9), // status
            cursor.getInt(offset + 10), // gNum
            cursor.getInt(offset + 11), // type
            cursor.getInt(offset + 12), // applyStatus
            cursor.getInt(offset + 13), // notificationStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // recommendTitlte
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance with the same column mapping as the constructing readEntity
     * above, so the two must be changed together.
     */
    public void readEntity(Cursor cursor, ImGroupDBEntity entity, int offset) {
        entity.setPkId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.getString(offset + 1));
        entity.setGid(cursor.getString(offset + 2));
        entity.setUniqueKey(cursor.getString(offset + 3));
        entity.setGName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateBid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntro(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupPortrait(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setGNum(cursor.getInt(offset + 10));
        entity.setType(cursor.getInt(offset + 11));
        entity.setApplyStatus(cursor.getInt(offset + 12));
        entity.setNotificationStatus(cursor.getInt(offset + 13));
        entity.setRecommendTitlte(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
        
    /**
     * Entry point from the untyped AbstractDao API; an object of any other class throws
     * ClassCastException at the cast.
     */
    @Override    
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((ImGroupDBEntity)entity, rowId);
    }
    
    @Override    
    public Object getKey(Object entity) {
        return getKey((ImGroupDBEntity)entity);
    }
    
    @Override    
    public boolean hasKey(Object entity) {
        return hasKey((ImGroupDBEntity)entity);
    }
    
    @Override    
    protected void attachEntity(Object entity) {
        attachEntity((ImGroupDBEntity)entity);
    }

    @Override    
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ImGroupDBEntity)entity);
    }

    @Override    
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (ImGroupDBEntity)entity);
    }


    /**
     * Untyped refresh entry; it forwards to the in-place readEntity, so the caller's instance is
     * overwritten rather than replaced.
     */
    @Override    
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (ImGroupDBEntity)entity, offset);
    }

}
