/*
 * Persists an upload task as a row keyed by dbId, with the task type copied into its own column
 * and the full task kept as JSON. The UpLoadTask constructor fills type and rawJson and leaves
 * dbId null; getUpLoadTask parses rawJson back and returns null when it is null or empty.
 */
package com.privetix.database.entity;

import android.text.TextUtils;

import com.privetix.skeleton.modules.medialibrary.entity.UpLoadTask;

import unnamed.SkeletonDI;

public class UpLoadTaskDBEntity implements unnamed.Entity{
    private Long dbId;
    private int type;
    private String rawJson;

    public UpLoadTaskDBEntity() {
    }

    public UpLoadTaskDBEntity(Long dbId, int type, String rawJson) {
        this.dbId = dbId;
        this.type = type;
        this.rawJson = rawJson;
    }

    public UpLoadTaskDBEntity(UpLoadTask upLoadTask){
        this.type = upLoadTask.getType();
        this.rawJson =SkeletonDI.getInstance().getJsonParser().toJson(upLoadTask);
    }

    public UpLoadTask getUpLoadTask(){
        return TextUtils.isEmpty(rawJson)?null:SkeletonDI.getInstance().getJsonParser().fromJson(rawJson,UpLoadTask.class);
    }

    public int getType() {
        return this.type;
    }

    /**
     * Changing type does not change rawJson, so the column and the serialised task can disagree
     * after setter calls.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getRawJson() {
        return this.rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public Long getDbId() {
        return dbId;
    }
}
