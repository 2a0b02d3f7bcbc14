package unnamed;

import com.privetix.database.entity.GlobalConfigDBEntity;
import com.privetix.renvilin.dao.GlobalConfigDBEntityDao;
import com.privetix.skeleton.modules.database.entity.GlobalConfigEntity;
import com.privetix.skeleton.modules.database.entity.GlobalConfigVersionEntity;

public class GlobalConfigCache implements GlobalConfigStore {

    private DaoSession2 daoSession = SkeletonDI.a().ad();

    @Override
    public void saveConfig(GlobalConfigEntity configEntity, GlobalConfigVersionEntity versionEntity) {
        // If either argument is null, nothing happens and the stored config stays as it was.
        if (configEntity == null || versionEntity == null) {
            return;
        }
        // The new row is stored only if the delete step did not throw. A failed delete therefore
        // keeps the old config and adds nothing.
        if (deleteConfig()) {
            GlobalConfigDBEntity dbEntity = new GlobalConfigDBEntity(versionEntity, configEntity);
            daoSession.b(dbEntity);
        }
    }

    @Override
    public GlobalConfigEntity getConfig() {
        Logger5.logCaller();
        GlobalConfigDBEntity configDBEntity = findConfigDBEntity();
        return configDBEntity != null ? configDBEntity.getConfigEntity() : null;
    }

    private boolean deleteConfig() {
        Logger5.logCaller();
        obb dao = daoSession.a(GlobalConfigDBEntity.class);
        try {
            dao.m().a(GlobalConfigDBEntityDao.Properties.versionProp.b()).e().b().c();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions are printed and turned into false so that saveConfig can skip the insert.
            return false;
        }
    }

    private GlobalConfigDBEntity findConfigDBEntity() {
        GlobalConfigDBEntity configDBEntity = daoSession.a(GlobalConfigDBEntity.class).m()
                .a(GlobalConfigDBEntityDao.Properties.versionProp.b()).a(1).m();
        return configDBEntity;
    }

    @Override
    public long getLastUpdateTime() {
        GlobalConfigDBEntity configDBEntity = findConfigDBEntity();
        // This returns the stored entity's version value, or 0 when no config row exists.
        return configDBEntity != null ? configDBEntity.getVersion() : 0;
    }

    @Override
    public int getVersion() {
        GlobalConfigDBEntity configDBEntity = findConfigDBEntity();
        // This returns the stored app version code, or 0 when no config row exists.
        return configDBEntity != null ? configDBEntity.getAppVersionCode() : 0;
    }
}
