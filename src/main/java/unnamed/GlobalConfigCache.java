/*
 * Keeps one global configuration row in GlobalConfigDBEntity, built from a config entity and its
 * version entity. Saving replaces: every row with a non-null versionProp is deleted, then the new
 * row is inserted, and the readers take the first such row, returning 0 or null when there is
 * none.
 */
package unnamed;

import org.greenrobot.greendao.AbstractDao;
import com.privetix.database.entity.GlobalConfigDBEntity;
import com.privetix.renvilin.dao.GlobalConfigDBEntityDao;
import com.privetix.skeleton.modules.database.entity.GlobalConfigEntity;
import com.privetix.skeleton.modules.database.entity.GlobalConfigVersionEntity;

public class GlobalConfigCache implements GlobalConfigStore {

    private DaoSession2 daoSession = SkeletonDI.getInstance().getDaoSession();

    @Override
    public void saveConfig(GlobalConfigEntity configEntity, GlobalConfigVersionEntity versionEntity) {
        if (configEntity == null || versionEntity == null) {
            return;
        }
        // The insert happens only after a successful delete; if the delete throws, the old row
        // stays and the new config is dropped. A null argument likewise leaves the stored row as
        // it is.
        if (deleteConfig()) {
            GlobalConfigDBEntity dbEntity = new GlobalConfigDBEntity(versionEntity, configEntity);
            daoSession.insertEntity(dbEntity);
        }
    }

    @Override
    public GlobalConfigEntity getConfig() {
        Logger2.logCaller();
        GlobalConfigDBEntity configDBEntity = findConfigDBEntity();
        return configDBEntity != null ? configDBEntity.getConfigEntity() : null;
    }

    private boolean deleteConfig() {
        Logger2.logCaller();
        AbstractDao dao = daoSession.getDao(GlobalConfigDBEntity.class);
        try {
            dao.queryBuilder().where(GlobalConfigDBEntityDao.Properties.versionProp.isNotNull()).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private GlobalConfigDBEntity findConfigDBEntity() {
        GlobalConfigDBEntity configDBEntity = (GlobalConfigDBEntity) daoSession.getDao(GlobalConfigDBEntity.class).queryBuilder()
                .where(GlobalConfigDBEntityDao.Properties.versionProp.isNotNull()).limit(1).unique();
        return configDBEntity;
    }

    @Override
    public long getLastUpdateTime() {
        GlobalConfigDBEntity configDBEntity = findConfigDBEntity();
        // Reads the row's getVersion(), while getVersion below reads getAppVersionCode(); both
        // give 0 when no row exists.
        return configDBEntity != null ? configDBEntity.getVersion() : 0;
    }

    @Override
    public int getVersion() {
        GlobalConfigDBEntity configDBEntity = findConfigDBEntity();
        return configDBEntity != null ? configDBEntity.getAppVersionCode() : 0;
    }
}
