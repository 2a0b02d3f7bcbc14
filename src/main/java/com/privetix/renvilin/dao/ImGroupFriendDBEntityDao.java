/*
 * Maps rows of the IM_GROUP_FRIEND_DBENTITY table to ImGroupFriendDBEntity objects through
 * greenDAO's AbstractDao. Schema creation, statement binding and cursor reading all follow the
 * column order fixed in Properties, and updateKeyAfterInsert writes the generated row id back
 * after an insert. The DaoSession goes only to the base class: no field keeps it and attachEntity
 * is not overridden. queryByAccountAndGid lazily builds one parameterised query shared across
 * calls, then runs a per-thread copy of it with the caller's account and gid.
 */
package com.privetix.renvilin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privetix.database.entity.ImGroupFriendDBEntity;

import java.util.List;

import unnamed.DaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/** 
 * DAO for table "IM_GROUP_FRIEND_DBENTITY".
*/
public class ImGroupFriendDBEntityDao extends AbstractDao {

    /**
     * The SQL strings below repeat this name literally, so a rename must change them too.
     */
    public static final String TABLENAME = "IM_GROUP_FRIEND_DBENTITY";

    /**
     * Properties of entity ImGroupFriendDBEntity.<br/>
     * Can be used for query builders and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position used by CREATE TABLE, by the bind indexes
         * (plus one) and by the cursor offsets; only pkId is the primary key.
         */
        public final static Property pkId = new Property(0, Long.class, "pkId", true, "_id");
        public final static Property account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property gid = new Property(2, String.class, "gid", false, "GID");
        public final static Property bid = new Property(3, String.class, "bid", false, "BID");
        public final static Property uniqueKey = new Property(4, String.class, "uniqueKey", false, "UNIQUE_KEY");
        public final static Property portrait = new Property(5, String.class, "portrait", false, "PORTRAIT");
        public final static Property nickname = new Property(6, String.class, "nickname", false, "NICKNAME");
        public final static Property friendNick = new Property(7, String.class, "friendNick", false, "FRIEND_NICK");
        public final static Property imUserType = new Property(8, int.class, "imUserType", false, "IM_USER_TYPE");
        public final static Property userType = new Property(9, int.class, "userType", false, "USER_TYPE");
        public final static Property vipLevel = new Property(10, int.class, "vipLevel", false, "VIP_LEVEL");
    }


    /**
     * Neither constructor stores the session, so entities loaded here are not given one by this
     * class.
     */
    public ImGroupFriendDBEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ImGroupFriendDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Applied to the table and both indexes alike, so with ifNotExists true a repeated call is
        // harmless, while with false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UNIQUE_KEY is nullable here but UNIQUE: SQLite allows many rows with NULL in it, while
        // two rows with the same non-null value conflict.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_GROUP_FRIEND_DBENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pkId
                "\"ACCOUNT\" TEXT NOT NULL ," + // 1: account
                "\"GID\" TEXT NOT NULL ," + // 2: gid
                "\"BID\" TEXT," + // 3: bid
                "\"UNIQUE_KEY\" TEXT UNIQUE ," + // 4: uniqueKey
                "\"PORTRAIT\" TEXT," + // 5: portrait
                "\"NICKNAME\" TEXT," + // 6: nickname
                "\"FRIEND_NICK\" TEXT," + // 7: friendNick
                "\"IM_USER_TYPE\" INTEGER NOT NULL ," + // 8: imUserType
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 9: userType
                "\"VIP_LEVEL\" INTEGER NOT NULL );"); // 10: vipLevel
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_IM_GROUP_FRIEND_DBENTITY_ACCOUNT ON \"IM_GROUP_FRIEND_DBENTITY\" (\"ACCOUNT\" ASC);");
        // Paired with the ACCOUNT index above, this supports the account-and-gid lookup in
        // queryByAccountAndGid.
        db.execSQL("CREATE INDEX " + constraint + "IDX_IM_GROUP_FRIEND_DBENTITY_GID ON \"IM_GROUP_FRIEND_DBENTITY\" (\"GID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's two indexes along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_GROUP_FRIEND_DBENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Parameters are 1-based, so each field binds at its ordinal plus one: vipLevel, ordinal 10,
     * goes to parameter 11.
     */
    protected final void bindValues(DatabaseStatement stmt, ImGroupFriendDBEntity entity) {
        // The statement is reused between entities; clearing ensures skipped nullable fields bind
        // as NULL rather than the last entity's values.
        stmt.clearBindings();
 
        Long pkId = entity.getPkId();
        // When pkId is null, parameter 1 stays NULL and the AUTOINCREMENT column assigns a new id.
        if (pkId != null) {
            stmt.bindLong(1, pkId);
        }
        // No null check here, so account and gid must be non-null to match their NOT NULL columns.
        stmt.bindString(2, entity.getAccount());
        stmt.bindString(3, entity.getGid());
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(4, bid);
        }
 
        // A null uniqueKey binds as NULL, which the UNIQUE constraint does not count as a
        // duplicate.
        String uniqueKey = entity.getUniqueKey();
        if (uniqueKey != null) {
            stmt.bindString(5, uniqueKey);
        }
 
        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(6, portrait);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(7, nickname);
        }
 
        String friendNick = entity.getFriendNick();
        if (friendNick != null) {
            stmt.bindString(8, friendNick);
        }
        // Primitive ints are bound on every call, so these NOT NULL columns are always filled.
        stmt.bindLong(9, entity.getImUserType());
        stmt.bindLong(10, entity.getUserType());
        stmt.bindLong(11, entity.getVipLevel());
    }

    /**
     * Mirrors the DatabaseStatement variant for Android's SQLiteStatement; both must change
     * together.
     */
    protected final void bindValues(SQLiteStatement stmt, ImGroupFriendDBEntity entity) {
        stmt.clearBindings();
 
        Long pkId = entity.getPkId();
        if (pkId != null) {
            stmt.bindLong(1, pkId);
        }
        stmt.bindString(2, entity.getAccount());
        stmt.bindString(3, entity.getGid());
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(4, bid);
        }
 
        String uniqueKey = entity.getUniqueKey();
        if (uniqueKey != null) {
            stmt.bindString(5, uniqueKey);
        }
 
        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(6, portrait);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(7, nickname);
        }
 
        String friendNick = entity.getFriendNick();
        if (friendNick != null) {
            stmt.bindString(8, friendNick);
        }
        stmt.bindLong(9, entity.getImUserType());
        stmt.bindLong(10, entity.getUserType());
        stmt.bindLong(11, entity.getVipLevel());
    }

    /**
     * Offset + 0 is the _id column; NULL there gives a null key, not 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Columns are read from offset onward in Properties order, so with offset 0 imUserType comes
     * from column 8 and vipLevel from column 10.
     */
    public ImGroupFriendDBEntity readEntity(Cursor cursor, int offset) {
        ImGroupFriendDBEntity entity = new ImGroupFriendDBEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pkId
            cursor.getString(offset + 1), // account
            cursor.getString(offset + 2), // gid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uniqueKey
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // portrait
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nickname
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // friendNick
            cursor.getInt(offset + 8), // imUserType
            cursor.getInt(offset + 9), // userType
            cursor.getInt(offset + 10) // vipLevel
        );
        return entity;
    }
     
    /**
     * Overwrites an existing instance using the same mapping as the constructing readEntity; keep
     * the two in step.
     */
    public void readEntity(Cursor cursor, ImGroupFriendDBEntity entity, int offset) {
        entity.setPkId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.getString(offset + 1));
        entity.setGid(cursor.getString(offset + 2));
        entity.setBid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUniqueKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPortrait(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFriendNick(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImUserType(cursor.getInt(offset + 8));
        entity.setUserType(cursor.getInt(offset + 9));
        entity.setVipLevel(cursor.getInt(offset + 10));
     }

    /**
     * Copies the SQLite-assigned row id into pkId and returns it as the new key.
     */
    protected final Long updateKeyAfterInsert(ImGroupFriendDBEntity entity, long rowId) {
        entity.setPkId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity or one not yet inserted.
     */
    public Long getKey(ImGroupFriendDBEntity entity) {
        if(entity != null) {
            return entity.getPkId();
        } else {
            return null;
        }
    }

    /**
     * Reads pkId directly, so unlike getKey a null entity throws NullPointerException.
     */
    public boolean hasKey(ImGroupFriendDBEntity entity) {
        return entity.getPkId() != null;
    }
    
        
    /**
     * Casting bridge from the untyped base API; any other class throws ClassCastException.
     */
    @Override    
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((ImGroupFriendDBEntity)entity, rowId);
    }
    
    @Override    
    public Object getKey(Object entity) {
        return getKey((ImGroupFriendDBEntity)entity);
    }
    
    @Override    
    public boolean hasKey(Object entity) {
        return hasKey((ImGroupFriendDBEntity)entity);
    }
    
    /**
     * Tells the base DAO that instances of this entity may be modified in place, as the
     * three-argument readEntity does.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override    
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ImGroupFriendDBEntity)entity);
    }

    @Override    
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (ImGroupFriendDBEntity)entity);
    }


    @Override    
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (ImGroupFriendDBEntity)entity, offset);
    }

    /**
     * A single compiled query shared by all callers; it stays null until the first call of
     * queryByAccountAndGid.
     */
    private Query<ImGroupFriendDBEntity> listQuery;

    // The query is built once and then reused with account and gid as its parameters
    public List<ImGroupFriendDBEntity> queryByAccountAndGid(String account, String gid){
        // Locking on the DAO keeps two threads making the first call from both building and
        // assigning the query; only the build is guarded.
        synchronized (this) {
            if (listQuery == null) {
                QueryBuilder<ImGroupFriendDBEntity> queryBuilder = queryBuilder();
                // The eq(null) conditions are placeholders: the order of the two where calls makes
                // account parameter 0 and gid parameter 1, so swapping the calls swaps the
                // parameters; the empty array adds no further conditions.
                queryBuilder.where(Properties.account.eq(null), new WhereCondition[0]);
                queryBuilder.where(Properties.gid.eq(null), new WhereCondition[0]);
                listQuery = queryBuilder.build();
            }
        }

        // forCurrentThread gives this thread its own Query instance, so the setParameter calls
        // below do not alter the values seen by other threads using listQuery.
        Query<ImGroupFriendDBEntity> query = listQuery.forCurrentThread();
        query.setParameter(0, account);
        query.setParameter(1, gid);
        // Returns every row whose ACCOUNT and GID equal the arguments, or an empty list when none
        // match.
        return query.list();
    }

}
