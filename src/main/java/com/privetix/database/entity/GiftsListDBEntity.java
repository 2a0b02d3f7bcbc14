package com.privetix.database.entity;

import java.util.ArrayList;
import java.util.List;
import com.privetix.skeleton.modules.database.entity.GiftInfo;
import unnamed.Md5Utils;
import unnamed.SkeletonDI;

/**
 * A gift list cached by the URL it was loaded from: urlMD5 is the key, rawJson the list as JSON,
 * saveTime when it was stored (milliseconds) and updateTime the server's version of the list.
 */
public class GiftsListDBEntity implements unnamed.Entity {

    private Long pkId;
    private String urlMD5;
    private String rawJson;
    private long saveTime;
    private String updateTime;

    public GiftsListDBEntity() {
    }

    public GiftsListDBEntity(Long pkId, String urlMD5, String rawJson, long saveTime, String updateTime) {
        this.pkId = pkId;
        this.urlMD5 = urlMD5;
        this.rawJson = rawJson;
        this.saveTime = saveTime;
        this.updateTime = updateTime;
    }

    /** A list of gifts loaded from url, stored now. */
    public GiftsListDBEntity(String url, String updateTime, List<GiftInfo> giftInfos) {
        this(null, Md5Utils.md5(url), SkeletonDI.getInstance().getJsonParser().toJson(giftInfos),
                System.currentTimeMillis(), updateTime);
    }

    /** Gift lists in groups (one list per page) loaded from url, stored now. */
    public GiftsListDBEntity(String url, String updateTime, ArrayList<ArrayList<GiftInfo>> giftInfoGroups) {
        this(null, Md5Utils.md5(url), SkeletonDI.getInstance().getJsonParser().toJson(giftInfoGroups),
                System.currentTimeMillis(), updateTime);
    }

    public Long getPkId() {
        return this.pkId;
    }

    public void setPkId(Long pkId) {
        this.pkId = pkId;
    }

    public String getUrlMD5() {
        return this.urlMD5;
    }

    public void setUrlMD5(String urlMD5) {
        this.urlMD5 = urlMD5;
    }

    public String getRawJson() {
        return this.rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public long getSaveTime() {
        return this.saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
