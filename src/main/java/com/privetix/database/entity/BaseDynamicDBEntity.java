package com.privetix.database.entity;

import android.text.TextUtils;
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import unnamed.SkeletonDI;

/**
 * A dynamic (blog entry) kept locally under a type: dynamicId is the blog's did, rawJson the whole
 * entry as JSON, playProgress where its video was left.
 */
public class BaseDynamicDBEntity implements unnamed.Entity {

    private int type;
    private long playProgress;
    private String dynamicId;
    private String rawJson;

    public BaseDynamicDBEntity() {
    }

    public BaseDynamicDBEntity(int type, long playProgress, String dynamicId, String rawJson) {
        this.type = type;
        this.playProgress = playProgress;
        this.dynamicId = dynamicId;
        this.rawJson = rawJson;
    }

    /** The dynamic entry as stored under type and its owner's did. */
    public BaseDynamicDBEntity(int type, String dynamicId, BaseDynamicEntity dynamic) {
        this.type = type;
        this.dynamicId = dynamicId;
        this.rawJson = SkeletonDI.getInstance().getJsonParser().toJson(dynamic);
    }

    /** The stored entry, parsed anew on each call; null when nothing is stored. */
    public BaseDynamicEntity getVideoInfo() {
        return TextUtils.isEmpty(rawJson) ? null : SkeletonDI.getInstance().getJsonParser().fromJson(rawJson, BaseDynamicEntity.class);
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPlayProgress() {
        return this.playProgress;
    }

    public void setPlayProgress(long playProgress) {
        this.playProgress = playProgress;
    }

    public String getDynamicId() {
        return this.dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getRawJson() {
        return this.rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }
}
