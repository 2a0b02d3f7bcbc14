package com.privetix.renvilin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privetix.database.entity.HomePageAllGameDBEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DaoSession;

/**
 * DAO for table "HOME_PAGE_ALL_GAME_DBENTITY": one cached all-games value, kept under bid "0".
 */
public class HomePageAllGameDBEntityDao extends AbstractDao<HomePageAllGameDBEntity, Long> {

    public static final String TABLENAME = "HOME_PAGE_ALL_GAME_DBENTITY";

    /**
     * Properties of entity HomePageAllGameDBEntity. Ordinals match the column positions in createTable and the
     * cursor offsets in readEntity.
     */
    public static class Properties {
        public final static Property pkId = new Property(0, Long.class, "pkId", true, "_id");
        public final static Property bidProp = new Property(1, String.class, "bid", false, "BID");
        public final static Property allGameEntity = new Property(2, String.class, "allGameEntity", false, "ALL_GAME_ENTITY");
    }

    public HomePageAllGameDBEntityDao(DaoConfig config) {
        super(config);
    }

    public HomePageAllGameDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_PAGE_ALL_GAME_DBENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY ,"
                + "\"BID\" TEXT,"
                + "\"ALL_GAME_ENTITY\" TEXT)");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_PAGE_ALL_GAME_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomePageAllGameDBEntity entity) {
        stmt.clearBindings();

        Long pkId = entity.getPkId();
        if (pkId != null) {
            stmt.bindLong(1, pkId);
        }

        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(2, bid);
        }

        String allGameEntity = entity.getAllGameEntity();
        if (allGameEntity != null) {
            stmt.bindString(3, allGameEntity);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomePageAllGameDBEntity entity) {
        stmt.clearBindings();

        Long pkId = entity.getPkId();
        if (pkId != null) {
            stmt.bindLong(1, pkId);
        }

        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(2, bid);
        }

        String allGameEntity = entity.getAllGameEntity();
        if (allGameEntity != null) {
            stmt.bindString(3, allGameEntity);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomePageAllGameDBEntity readEntity(Cursor cursor, int offset) {
        HomePageAllGameDBEntity entity = new HomePageAllGameDBEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomePageAllGameDBEntity entity, int offset) {
        entity.setPkId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAllGameEntity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(HomePageAllGameDBEntity entity, long rowId) {
        entity.setPkId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomePageAllGameDBEntity entity) {
        if (entity != null) {
            return entity.getPkId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HomePageAllGameDBEntity entity) {
        return entity.getPkId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
