/*
 * Sets up the greenDAO schema, version 1, for thirteen entity DAOs. It registers each DAO class so
 * that sessions can build their configs, and it offers static helpers that create or drop every
 * table. DaoMaster wraps an open Database, and createSession or createSessionWithScope pass that
 * database and the shared daoConfigMap to a new DaoSession. The nested helpers open the database
 * file and create all tables on first open; DevOpenHelper also drops and recreates them on an
 * upgrade. newDevSession chains helper, master and session in one call.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.privetix.renvilin.dao.BaseDynamicDBEntityDao;
import com.privetix.renvilin.dao.DownloadHistoryDBEntityDao;
import com.privetix.renvilin.dao.GiftsListDBEntityDao;
import com.privetix.renvilin.dao.GlobalConfigDBEntityDao;
import com.privetix.renvilin.dao.HomePageAllGameDBEntityDao;
import com.privetix.renvilin.dao.HomePageDataDBEntityDao;
import com.privetix.renvilin.dao.ImFriendDBEntityDao;
import com.privetix.renvilin.dao.ImGroupDBEntityDao;
import com.privetix.renvilin.dao.ImGroupFriendDBEntityDao;
import com.privetix.renvilin.dao.ImGroupOperationDBEntityDao;
import com.privetix.renvilin.dao.UpLoadTaskDBEntityDao;
import com.privetix.renvilin.dao.VideoDetailDBEntityDao;
import com.privetix.renvilin.dao.VideoReportDBEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to the open helper. Raising it makes Android call onUpgrade on existing databases,
     * which in DevOpenHelper drops every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Opens or creates the named database for writing through DevOpenHelper and returns a session
     * with Session identity scope. The helper is not kept after this call.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.createSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each DAO class registered here gets an entry in daoConfigMap. DaoSession's constructor looks
     * up all thirteen, so a class left out here makes that lookup return null.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(HomePageDataDBEntityDao.class);
        registerDaoClass(ImFriendDBEntityDao.class);
        registerDaoClass(HomePageAllGameDBEntityDao.class);
        registerDaoClass(VideoDetailDBEntityDao.class);
        registerDaoClass((Class) ImGroupFriendDBEntityDao.class);
        registerDaoClass(UpLoadTaskDBEntityDao.class);
        registerDaoClass(VideoReportDBEntityDao.class);
        registerDaoClass((Class) GiftsListDBEntityDao.class);
        registerDaoClass(ImGroupOperationDBEntityDao.class);
        registerDaoClass(GlobalConfigDBEntityDao.class);
        registerDaoClass((Class) BaseDynamicDBEntityDao.class);
        registerDaoClass((Class) ImGroupDBEntityDao.class);
        registerDaoClass(DownloadHistoryDBEntityDao.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSessionWithScope(type);
    }

    /**
     * Session scope gives the session an identity cache, so loading the same key twice returns the
     * same entity object until the cache is cleared.
     */
    public DaoSession createSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * The caller picks the scope; with IdentityScopeType.None, loaded entities are not cached.
     */
    public DaoSession createSessionWithScope(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, any table that already exists makes its CREATE statement fail.
        HomePageDataDBEntityDao.createTable(db, ifNotExists);
        ImFriendDBEntityDao.createTable(db, ifNotExists);
        HomePageAllGameDBEntityDao.createTable(db, ifNotExists);
        VideoDetailDBEntityDao.createTable(db, ifNotExists);
        ImGroupFriendDBEntityDao.createTable(db, ifNotExists);
        UpLoadTaskDBEntityDao.createTable(db, ifNotExists);
        VideoReportDBEntityDao.createTable(db, ifNotExists);
        GiftsListDBEntityDao.createTable(db, ifNotExists);
        ImGroupOperationDBEntityDao.createTable(db, ifNotExists);
        GlobalConfigDBEntityDao.createTable(db, ifNotExists);
        BaseDynamicDBEntityDao.createTable(db, ifNotExists);
        ImGroupDBEntityDao.createTable(db, ifNotExists);
        DownloadHistoryDBEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a missing table is skipped instead of causing an error, so this also
        // works on a partly created schema.
        HomePageDataDBEntityDao.dropTable(db, ifExists);
        ImFriendDBEntityDao.dropTable(db, ifExists);
        HomePageAllGameDBEntityDao.dropTable(db, ifExists);
        VideoDetailDBEntityDao.dropTable(db, ifExists);
        ImGroupFriendDBEntityDao.dropTable(db, ifExists);
        UpLoadTaskDBEntityDao.dropTable(db, ifExists);
        VideoReportDBEntityDao.dropTable(db, ifExists);
        GiftsListDBEntityDao.dropTable(db, ifExists);
        ImGroupOperationDBEntityDao.dropTable(db, ifExists);
        GlobalConfigDBEntityDao.dropTable(db, ifExists);
        BaseDynamicDBEntityDao.dropTable(db, ifExists);
        ImGroupDBEntityDao.dropTable(db, ifExists);
        DownloadHistoryDBEntityDao.dropTable(db, ifExists);
    }

    /**
     * onCreate runs only for a database that has no schema version yet; each subclass supplies
     * onUpgrade.
     */
    public static abstract class AbstractOpenHelper extends DatabaseOpenHelper {
        public AbstractOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public AbstractOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate is reached only for a new, empty database.
            createAllTables(db, false);
        }
    }

    /**
     * Drops all tables on upgrade and creates them again.
     */
    public static class DevOpenHelper extends AbstractOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops every table and rebuilds them at the current version, so all stored rows are
            // lost on any upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
