/*
 * Implements UserSessionStore over two greenDAO tables, each read and cleared through rows whose
 * bidProp equals "0". The token is stored in HomePageDataDBEntity and comes back through
 * getHomePageData, with getLoginTime reading the same row's cacheTime; the user id is stored in
 * HomePageAllGameDBEntity and comes back through getAllGameEntity. persist deletes the token row
 * and clearSession deletes the user id row, and the setters call them to remove the old value
 * before inserting.
 */
package unnamed;

import com.privetix.database.entity.HomePageAllGameDBEntity;
import com.privetix.database.entity.HomePageDataDBEntity;
import com.privetix.renvilin.dao.HomePageAllGameDBEntityDao;
import com.privetix.renvilin.dao.HomePageDataDBEntityDao;

public class HomePageCache2 implements UserSessionStore {
    private DaoSession2 daoSession = SkeletonDI.getInstance().getDaoSession();

    @Override
    public void setToken(String token) {
        Logger2.logCaller();
        try {
            // persist runs first only when getToken finds a HomePageDataDBEntity row, which is
            // the table written below.
            if (getToken() != null) {
                persist();
            }
            HomePageDataDBEntity dbEntity = new HomePageDataDBEntity(token);
            daoSession.insertEntity(dbEntity);
        } catch (Exception e) {
            // Any failure, including unique() finding more than one row, is printed and logged
            // instead of thrown.
            e.printStackTrace();
            Logger2.logCallerMessage("Exception e");
        }
    }

    @Override
    public void setUserId(String userId) {
        Logger2.logCaller();
        try {
            // clearSession runs first only when getUserId finds a HomePageAllGameDBEntity row,
            // which is the table written below.
            if (getUserId() != null) {
                clearSession();
            }
            HomePageAllGameDBEntity dbEntity = new HomePageAllGameDBEntity(userId);
            daoSession.insertEntity(dbEntity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logCallerMessage("Exception e");
        }
    }

    @Override
    public String getUserId() {
        Logger2.logCaller();
        HomePageAllGameDBEntity dbEntity = (HomePageAllGameDBEntity) daoSession.getDao(HomePageAllGameDBEntity.class).queryBuilder().where(HomePageAllGameDBEntityDao.Properties.bidProp.eq("0")).unique();
        // With a matching row the stored string is returned; with none, null, which setUserId
        // reads as nothing to clear.
        return dbEntity!=null?dbEntity.getAllGameEntity():null;
    }

    @Override
    public void clearSession() {
        Logger2.logCaller();
        daoSession.getDao(HomePageAllGameDBEntity.class).queryBuilder().where(HomePageAllGameDBEntityDao.Properties.bidProp.eq("0")).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void persist() {
        Logger2.logCaller();
        // Removes the token row, so a following getToken or getLoginTime sees nothing and returns
        // null or 0.
        daoSession.getDao(HomePageDataDBEntity.class).queryBuilder().where(HomePageDataDBEntityDao.Properties.bidProp.eq("0")).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public String getToken() {
        Logger2.logCaller();
        HomePageDataDBEntity dbEntity = (HomePageDataDBEntity) daoSession.getDao(HomePageDataDBEntity.class).queryBuilder().where(HomePageDataDBEntityDao.Properties.bidProp.eq("0")).unique();
        return dbEntity!=null?dbEntity.getHomePageData():null;
    }

    @Override
    public long getLoginTime() {
        Logger2.logCaller();
        HomePageDataDBEntity dbEntity = (HomePageDataDBEntity) daoSession.getDao(HomePageDataDBEntity.class).queryBuilder().where(HomePageDataDBEntityDao.Properties.bidProp.eq("0")).unique();
        // 0 stands for no stored row; an exception from unique() is not caught here.
        return dbEntity!=null?dbEntity.getCacheTime():0;
    }
}
