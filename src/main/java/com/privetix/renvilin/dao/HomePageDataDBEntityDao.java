package com.privetix.renvilin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privetix.database.entity.HomePageDataDBEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DaoSession;

/**
 * DAO for table "HOME_PAGE_DATA_DBENTITY": one cached home-page value, kept under bid "0", with
 * the time it was cached.
 */
public class HomePageDataDBEntityDao extends AbstractDao<HomePageDataDBEntity, Long> {

    public static final String TABLENAME = "HOME_PAGE_DATA_DBENTITY";

    /**
     * Properties of entity HomePageDataDBEntity. Ordinals match the column positions in createTable and the
     * cursor offsets in readEntity.
     */
    public static class Properties {
        public final static Property pkId = new Property(0, Long.class, "pkId", true, "_id");
        public final static Property bidProp = new Property(1, String.class, "bid", false, "BID");
        public final static Property homePageData = new Property(2, String.class, "homePageData", false, "HOME_PAGE_DATA");
        public final static Property cacheTime = new Property(3, long.class, "cacheTime", false, "CACHE_TIME");
    }

    public HomePageDataDBEntityDao(DaoConfig config) {
        super(config);
    }

    public HomePageDataDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_PAGE_DATA_DBENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY ,"
                + "\"BID\" TEXT,"
                + "\"HOME_PAGE_DATA\" TEXT,"
                + "\"CACHE_TIME\" INTEGER NOT NULL)");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_PAGE_DATA_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomePageDataDBEntity entity) {
        stmt.clearBindings();

        Long pkId = entity.getPkId();
        if (pkId != null) {
            stmt.bindLong(1, pkId);
        }

        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(2, bid);
        }

        String homePageData = entity.getHomePageData();
        if (homePageData != null) {
            stmt.bindString(3, homePageData);
        }

        stmt.bindLong(4, entity.getCacheTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomePageDataDBEntity entity) {
        stmt.clearBindings();

        Long pkId = entity.getPkId();
        if (pkId != null) {
            stmt.bindLong(1, pkId);
        }

        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(2, bid);
        }

        String homePageData = entity.getHomePageData();
        if (homePageData != null) {
            stmt.bindString(3, homePageData);
        }

        stmt.bindLong(4, entity.getCacheTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomePageDataDBEntity readEntity(Cursor cursor, int offset) {
        HomePageDataDBEntity entity = new HomePageDataDBEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
                cursor.getLong(offset + 3)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomePageDataDBEntity entity, int offset) {
        entity.setPkId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHomePageData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCacheTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(HomePageDataDBEntity entity, long rowId) {
        entity.setPkId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomePageDataDBEntity entity) {
        if (entity != null) {
            return entity.getPkId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HomePageDataDBEntity entity) {
        return entity.getPkId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
