package com.privetix.database.entity;

import com.privetix.skeleton.modules.database.entity.GlobalConfigEntity;
import com.privetix.skeleton.modules.database.entity.GlobalConfigVersionEntity;

import unnamed.BuildConfigHolder;
import unnamed.SkeletonDI;

/**
 * The stored global config: the time it was saved (version), the app version code then, and the
 * config and its version as JSON.
 */
public class GlobalConfigDBEntity implements unnamed.Entity {
    private Long pkId;
    private long version;
    private int appVersionCode;
    private String versionJson;
    private String rawJson;

    public GlobalConfigDBEntity() {
    }

    public GlobalConfigDBEntity(Long pkId, long version, int appVersionCode, String versionJson, String rawJson) {
        this.pkId = pkId;
        this.version = version;
        this.appVersionCode = appVersionCode;
        this.versionJson = versionJson;
        this.rawJson = rawJson;
    }

    /**
     * A row for the config saved now: version is the save time in milliseconds, appVersionCode the
     * app's version code at that time.
     */
    public GlobalConfigDBEntity(GlobalConfigVersionEntity versionEntity, GlobalConfigEntity configEntity) {
        this.version = System.currentTimeMillis();
        this.appVersionCode = BuildConfigHolder.INSTANCE.getVersionCode();
        this.versionJson = SkeletonDI.getInstance().getJsonParser().toJson(versionEntity);
        this.rawJson = SkeletonDI.getInstance().getJsonParser().toJson(configEntity);
    }

    /** The stored config, or null when the JSON cannot be read. */
    public GlobalConfigEntity getConfigEntity() {
        return SkeletonDI.getInstance().getJsonParser().fromJson(rawJson, GlobalConfigEntity.class);
    }

    public Long getPkId() {
        return pkId;
    }

    public void setPkId(Long pkId) {
        this.pkId = pkId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getVersionJson() {
        return versionJson;
    }

    public void setVersionJson(String versionJson) {
        this.versionJson = versionJson;
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }
}
