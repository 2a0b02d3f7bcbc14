package unnamed;

import com.privetix.database.entity.HomePageAllGameDBEntity;
import com.privetix.database.entity.HomePageDataDBEntity;
import com.privetix.renvilin.dao.HomePageAllGameDBEntityDao;
import com.privetix.renvilin.dao.HomePageDataDBEntityDao;

/**
 * All lookups here filter bidProp against "0", so there is one session value per table.
 */
public class HomePageCache2 implements UserSessionStore {
    private DaoSession2 daoSession = SkeletonDI.a().ad();

    @Override
    public void setToken(String token) {
        Logger5.logCaller();
        try {
            // persist runs first only when getUserId finds a HomePageDataDBEntity row, which is
            // the table written below.
            if (getUserId() != null) {
                persist();
            }
            HomePageDataDBEntity dbEntity = new HomePageDataDBEntity(token);
            daoSession.b(dbEntity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger5.logCallerMessage("Exception e");
        }
    }

    @Override
    public void setUserId(String userId) {
        Logger5.logCaller();
        try {
            // clearSession runs first only when getToken finds a HomePageAllGameDBEntity row,
            // which is the table written below.
            if (getToken() != null) {
                clearSession();
            }
            HomePageAllGameDBEntity dbEntity = new HomePageAllGameDBEntity(userId);
            daoSession.b(dbEntity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger5.logCallerMessage("Exception e");
        }
    }

    @Override
    public String getToken() {
        Logger5.logCaller();
        HomePageAllGameDBEntity dbEntity = daoSession.a(HomePageAllGameDBEntity.class).m().a(HomePageAllGameDBEntityDao.Properties.bidProp.a("0")).m();
        return dbEntity!=null?dbEntity.getAllGameEntity():null;
    }

    @Override
    public void clearSession() {
        Logger5.logCaller();
        daoSession.a(HomePageAllGameDBEntity.class).m().a(HomePageAllGameDBEntityDao.Properties.bidProp.a("0")).e().b().c();
    }

    @Override
    public void persist() {
        Logger5.logCaller();
        daoSession.a(HomePageDataDBEntity.class).m().a(HomePageDataDBEntityDao.Properties.bidProp.a("0")).e().b().c();
    }

    @Override
    public String getUserId() {
        Logger5.logCaller();
        HomePageDataDBEntity dbEntity = daoSession.a(HomePageDataDBEntity.class).m().a(HomePageDataDBEntityDao.Properties.bidProp.a("0")).m();
        return dbEntity!=null?dbEntity.getHomePageData():null;
    }

    @Override
    public long getLoginTime() {
        Logger5.logCaller();
        HomePageDataDBEntity dbEntity = daoSession.a(HomePageDataDBEntity.class).m().a(HomePageDataDBEntityDao.Properties.bidProp.a("0")).m();
        // 0 is returned when no row exists.
        return dbEntity!=null?dbEntity.getCacheTime():0;
    }
}
