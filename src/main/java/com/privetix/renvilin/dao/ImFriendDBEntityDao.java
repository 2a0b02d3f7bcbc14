package com.privetix.renvilin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privetix.database.entity.ImFriendDBEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DaoSession;

/**
 * DAO for table "IM_FRIEND_DBENTITY": an IM friend (or friend request) of the given type for one
 * owner account, found by bid or apply id; the whole ImFriend is kept as JSON.
 */
public class ImFriendDBEntityDao extends AbstractDao<ImFriendDBEntity, Long> {

    public static final String TABLENAME = "IM_FRIEND_DBENTITY";

    /**
     * Properties of entity ImFriendDBEntity. Ordinals match the column positions in createTable and the
     * cursor offsets in readEntity.
     */
    public static class Properties {
        public final static Property pkId = new Property(0, Long.class, "pkId", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property OwnerUid = new Property(2, String.class, "account", false, "OWNER_UID");
        public final static Property Bid = new Property(3, String.class, "bid", false, "BID");
        public final static Property ApplyId = new Property(4, int.class, "applyId", false, "APPLY_ID");
        public final static Property UniqueKey = new Property(5, String.class, "uniqueKey", false, "UNIQUE_KEY");
        public final static Property rawJson = new Property(6, String.class, "rawJson", false, "RAW_JSON");
    }

    public ImFriendDBEntityDao(DaoConfig config) {
        super(config);
    }

    public ImFriendDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IM_FRIEND_DBENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY ,"
                + "\"TYPE\" INTEGER NOT NULL,"
                + "\"OWNER_UID\" TEXT,"
                + "\"BID\" TEXT,"
                + "\"APPLY_ID\" INTEGER NOT NULL,"
                + "\"UNIQUE_KEY\" TEXT,"
                + "\"RAW_JSON\" TEXT)");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_FRIEND_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImFriendDBEntity entity) {
        stmt.clearBindings();

        Long pkId = entity.getPkId();
        if (pkId != null) {
            stmt.bindLong(1, pkId);
        }

        stmt.bindLong(2, entity.getType());

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }

        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(4, bid);
        }

        stmt.bindLong(5, entity.getApplyId());

        String uniqueKey = entity.getUniqueKey();
        if (uniqueKey != null) {
            stmt.bindString(6, uniqueKey);
        }

        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(7, rawJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImFriendDBEntity entity) {
        stmt.clearBindings();

        Long pkId = entity.getPkId();
        if (pkId != null) {
            stmt.bindLong(1, pkId);
        }

        stmt.bindLong(2, entity.getType());

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }

        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(4, bid);
        }

        stmt.bindLong(5, entity.getApplyId());

        String uniqueKey = entity.getUniqueKey();
        if (uniqueKey != null) {
            stmt.bindString(6, uniqueKey);
        }

        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(7, rawJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ImFriendDBEntity readEntity(Cursor cursor, int offset) {
        ImFriendDBEntity entity = new ImFriendDBEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
                cursor.getInt(offset + 1), //
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
                cursor.getInt(offset + 4), //
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), //
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImFriendDBEntity entity, int offset) {
        entity.setPkId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setApplyId(cursor.getInt(offset + 4));
        entity.setUniqueKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRawJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(ImFriendDBEntity entity, long rowId) {
        entity.setPkId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ImFriendDBEntity entity) {
        if (entity != null) {
            return entity.getPkId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImFriendDBEntity entity) {
        return entity.getPkId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
