/*
 * Holds one DAO per entity type for a single session, each working on the session's database with
 * its own copy of the configuration. The constructor clones each entry of the master's
 * daoConfigMap and gives the clone an identity scope of the requested type. It then builds the DAO
 * on that clone and registers the DAO under its entity class, so the inherited generic calls can
 * find it. Because the configs are cloned, identity caches belong to this session and are not
 * shared with other sessions from the same DaoMaster. clearAllIdentityScopes empties those caches,
 * and the getters return the DAOs built once at construction.
 */
package unnamed;

import com.privetix.database.entity.BaseDynamicDBEntity;
import com.privetix.database.entity.DownloadHistoryDBEntity;
import com.privetix.database.entity.GiftsListDBEntity;
import com.privetix.database.entity.GlobalConfigDBEntity;
import com.privetix.database.entity.HomePageAllGameDBEntity;
import com.privetix.database.entity.HomePageDataDBEntity;
import com.privetix.database.entity.ImFriendDBEntity;
import com.privetix.database.entity.ImGroupDBEntity;
import com.privetix.database.entity.ImGroupFriendDBEntity;
import com.privetix.database.entity.ImGroupOperationDBEntity;
import com.privetix.database.entity.UpLoadTaskDBEntity;
import com.privetix.database.entity.VideoDetailDBEntity;
import com.privetix.database.entity.VideoReportDBEntity;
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

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones of the master's configs; each holds the identity cache that
     * clearAllIdentityScopes empties.
     */
    private final DaoConfig homePageDataDaoConfig;
    private final DaoConfig imFriendDaoConfig;
    private final DaoConfig homePageAllGameDaoConfig;
    private final DaoConfig videoDetailDaoConfig;
    private final DaoConfig imGroupFriendDaoConfig;
    private final DaoConfig upLoadTaskDaoConfig;
    private final DaoConfig videoReportDaoConfig;
    private final DaoConfig giftsListDaoConfig;
    private final DaoConfig imGroupOperationDaoConfig;
    private final DaoConfig globalConfigDaoConfig;
    private final DaoConfig baseDynamicDaoConfig;
    private final DaoConfig imGroupDaoConfig;
    private final DaoConfig downloadHistoryDaoConfig;

    /**
     * Built once in the constructor and returned by the getters, so every caller of one session
     * shares each DAO instance.
     */
    private final HomePageDataDBEntityDao homePageDataDao;
    private final ImFriendDBEntityDao imFriendDao;
    private final HomePageAllGameDBEntityDao homePageAllGameDao;
    private final VideoDetailDBEntityDao videoDetailDao;
    private final ImGroupFriendDBEntityDao imGroupFriendDao;
    private final UpLoadTaskDBEntityDao upLoadTaskDao;
    private final VideoReportDBEntityDao videoReportDao;
    private final GiftsListDBEntityDao giftsListDao;
    private final ImGroupOperationDBEntityDao imGroupOperationDao;
    private final GlobalConfigDBEntityDao globalConfigDao;
    private final BaseDynamicDBEntityDao baseDynamicDao;
    private final ImGroupDBEntityDao imGroupDao;
    private final DownloadHistoryDBEntityDao downloadHistoryDao;

    /**
     * daoConfigMap must hold an entry for all thirteen DAO classes. A missing one makes get return
     * null, and the following clone throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched. initIdentityScope then attaches a cache of
        // the given type to the clone only, so entities cached here stay apart from other
        // sessions. The same two steps repeat for each DAO below.
        homePageDataDaoConfig = daoConfigMap.get(HomePageDataDBEntityDao.class).clone();
        homePageDataDaoConfig.initIdentityScope(type);

        imFriendDaoConfig = daoConfigMap.get(ImFriendDBEntityDao.class).clone();
        imFriendDaoConfig.initIdentityScope(type);

        homePageAllGameDaoConfig = daoConfigMap.get(HomePageAllGameDBEntityDao.class).clone();
        homePageAllGameDaoConfig.initIdentityScope(type);

        videoDetailDaoConfig = daoConfigMap.get(VideoDetailDBEntityDao.class).clone();
        videoDetailDaoConfig.initIdentityScope(type);

        imGroupFriendDaoConfig = daoConfigMap.get(ImGroupFriendDBEntityDao.class).clone();
        imGroupFriendDaoConfig.initIdentityScope(type);

        upLoadTaskDaoConfig = daoConfigMap.get(UpLoadTaskDBEntityDao.class).clone();
        upLoadTaskDaoConfig.initIdentityScope(type);

        videoReportDaoConfig = daoConfigMap.get(VideoReportDBEntityDao.class).clone();
        videoReportDaoConfig.initIdentityScope(type);

        giftsListDaoConfig = daoConfigMap.get(GiftsListDBEntityDao.class).clone();
        giftsListDaoConfig.initIdentityScope(type);

        imGroupOperationDaoConfig = daoConfigMap.get(ImGroupOperationDBEntityDao.class).clone();
        imGroupOperationDaoConfig.initIdentityScope(type);

        globalConfigDaoConfig = daoConfigMap.get(GlobalConfigDBEntityDao.class).clone();
        globalConfigDaoConfig.initIdentityScope(type);

        baseDynamicDaoConfig = daoConfigMap.get(BaseDynamicDBEntityDao.class).clone();
        baseDynamicDaoConfig.initIdentityScope(type);

        imGroupDaoConfig = daoConfigMap.get(ImGroupDBEntityDao.class).clone();
        imGroupDaoConfig.initIdentityScope(type);

        downloadHistoryDaoConfig = daoConfigMap.get(DownloadHistoryDBEntityDao.class).clone();
        downloadHistoryDaoConfig.initIdentityScope(type);

        // Each DAO gets its scoped config and this session. These calls come after all configs
        // have been scoped, so each DAO starts with its cache in place.
        homePageDataDao = new HomePageDataDBEntityDao(homePageDataDaoConfig, this);
        imFriendDao = new ImFriendDBEntityDao(imFriendDaoConfig, this);
        homePageAllGameDao = new HomePageAllGameDBEntityDao(homePageAllGameDaoConfig, this);
        videoDetailDao = new VideoDetailDBEntityDao(videoDetailDaoConfig, this);
        imGroupFriendDao = new ImGroupFriendDBEntityDao(imGroupFriendDaoConfig, this);
        upLoadTaskDao = new UpLoadTaskDBEntityDao(upLoadTaskDaoConfig, this);
        videoReportDao = new VideoReportDBEntityDao(videoReportDaoConfig, this);
        giftsListDao = new GiftsListDBEntityDao(giftsListDaoConfig, this);
        imGroupOperationDao = new ImGroupOperationDBEntityDao(imGroupOperationDaoConfig, this);
        globalConfigDao = new GlobalConfigDBEntityDao(globalConfigDaoConfig, this);
        baseDynamicDao = new BaseDynamicDBEntityDao(baseDynamicDaoConfig, this);
        imGroupDao = new ImGroupDBEntityDao(imGroupDaoConfig, this);
        downloadHistoryDao = new DownloadHistoryDBEntityDao(downloadHistoryDaoConfig, this);

        // Maps each entity class to its DAO, which is how the inherited generic methods such as
        // insert or load find the right DAO for an entity. An entity class not registered here
        // cannot go through those calls.
        registerDao(HomePageDataDBEntity.class, homePageDataDao);
        registerDao(ImFriendDBEntity.class, imFriendDao);
        registerDao(HomePageAllGameDBEntity.class, homePageAllGameDao);
        registerDao(VideoDetailDBEntity.class, videoDetailDao);
        registerDao(ImGroupFriendDBEntity.class, imGroupFriendDao);
        registerDao(UpLoadTaskDBEntity.class, upLoadTaskDao);
        registerDao(VideoReportDBEntity.class, videoReportDao);
        registerDao(GiftsListDBEntity.class, giftsListDao);
        registerDao(ImGroupOperationDBEntity.class, imGroupOperationDao);
        registerDao(GlobalConfigDBEntity.class, globalConfigDao);
        registerDao(BaseDynamicDBEntity.class, baseDynamicDao);
        registerDao(ImGroupDBEntity.class, imGroupDao);
        registerDao(DownloadHistoryDBEntity.class, downloadHistoryDao);
    }

    /**
     * Empties every identity cache, so later loads build fresh objects from the database rows.
     * Entity objects already handed out are left as they are.
     */
    public void clearAllIdentityScopes() {
        homePageDataDaoConfig.clearIdentityScope();
        imFriendDaoConfig.clearIdentityScope();
        homePageAllGameDaoConfig.clearIdentityScope();
        videoDetailDaoConfig.clearIdentityScope();
        imGroupFriendDaoConfig.clearIdentityScope();
        upLoadTaskDaoConfig.clearIdentityScope();
        videoReportDaoConfig.clearIdentityScope();
        giftsListDaoConfig.clearIdentityScope();
        imGroupOperationDaoConfig.clearIdentityScope();
        globalConfigDaoConfig.clearIdentityScope();
        baseDynamicDaoConfig.clearIdentityScope();
        imGroupDaoConfig.clearIdentityScope();
        downloadHistoryDaoConfig.clearIdentityScope();
    }

    /**
     * This and the following getters return the DAOs built in the constructor; none of them
     * creates a new object.
     */
    public HomePageDataDBEntityDao getHomePageDataDao() {
        return homePageDataDao;
    }

    public ImFriendDBEntityDao getImFriendDao() {
        return imFriendDao;
    }

    public HomePageAllGameDBEntityDao getHomePageAllGameDao() {
        return homePageAllGameDao;
    }

    public VideoDetailDBEntityDao getVideoDetailDao() {
        return videoDetailDao;
    }

    public ImGroupFriendDBEntityDao getImGroupFriendDao() {
        return imGroupFriendDao;
    }

    public UpLoadTaskDBEntityDao getUpLoadTaskDao() {
        return upLoadTaskDao;
    }

    public VideoReportDBEntityDao getVideoReportDao() {
        return videoReportDao;
    }

    public GiftsListDBEntityDao getGiftsListDao() {
        return giftsListDao;
    }

    public ImGroupOperationDBEntityDao getImGroupOperationDao() {
        return imGroupOperationDao;
    }

    public GlobalConfigDBEntityDao getGlobalConfigDao() {
        return globalConfigDao;
    }

    public BaseDynamicDBEntityDao getBaseDynamicDao() {
        return baseDynamicDao;
    }

    public ImGroupDBEntityDao getImGroupDao() {
        return imGroupDao;
    }

    public DownloadHistoryDBEntityDao getDownloadHistoryDao() {
        return downloadHistoryDao;
    }

}
