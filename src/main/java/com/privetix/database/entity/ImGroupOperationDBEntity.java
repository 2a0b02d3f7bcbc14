/*
 * Stores one group operation event for an account as a database row, keeping gid, applyId and
 * operation as separate columns and the whole event as JSON in rawJson. The convenience
 * constructor copies those fields out of an ImGroupOperationEntity and serialises it through the
 * shared JSON parser. getGroupOperation parses rawJson back into a new entity.
 */
package com.privetix.database.entity;

import android.text.TextUtils;

import com.privetix.skeleton.modules.database.entity.ImGroupOperationEntity;

import unnamed.Entity;
import unnamed.SkeletonDI;

public class ImGroupOperationDBEntity implements Entity {

    /**
     * Operation names that this row type defines; the operation field is a free string and is not
     * checked against them.
     */
    public static final String TYPE_GROUP_GAIN = "GroupGain";
    public static final String TYPE_GROUP_JOIN = "GroupJoin";                   // 加入群
    public static final String TYPE_GROUP_QUIT = "GroupQuit";
    public static final String TYPE_GROUP_APPLY = "GroupApply";
    public static final String TYPE_GROUP_DISBAND = "GroupDisband";
    public static final String TYPE_GROUP_REMOVE = "GroupRemove";
    
    private Long pkId;
    private String account;
    private String gid;
    private int applyId;
    private String operation;
    private String rawJson;

    public ImGroupOperationDBEntity() {
    }

    public ImGroupOperationDBEntity(Long pkId, String account, String gid, int applyId, String operation, String rawJson) {
        this.pkId = pkId;
        this.account = account;
        this.gid = gid;
        this.applyId = applyId;
        this.operation = operation;
        this.rawJson = rawJson;
    }

    /**
     * pkId stays null here, and the copied columns are taken once, so later setter calls on gid,
     * applyId or operation do not rewrite rawJson and the two can differ.
     */
    public ImGroupOperationDBEntity(String account, ImGroupOperationEntity entity){
        this.account = account;
        this.gid = entity.getGid();
        this.applyId = entity.getApplyId();
        this.operation = entity.getOperation();
        this.rawJson = SkeletonDI.getInstance().getJsonParser().toJson(entity);
    }

    /**
     * Returns null when rawJson is null or empty; otherwise the result reflects rawJson alone, not
     * the separate column fields.
     */
    public ImGroupOperationEntity getGroupOperation(){
        return TextUtils.isEmpty(rawJson) ? null :
            SkeletonDI.getInstance().getJsonParser().fromJson(rawJson, ImGroupOperationEntity.class);
    }

    public Long getPkId() {
        return pkId;
    }

    public void setPkId(Long pkId) {
        this.pkId = pkId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getApplyId() {
        return applyId;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

}
