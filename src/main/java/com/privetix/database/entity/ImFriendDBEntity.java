package com.privetix.database.entity;

import com.privetix.skeleton.modules.database.entity.ImFriend;

import unnamed.SkeletonDI;

/**
 * An IM friend (or friend request) of the given type for one owner account, found by bid or apply
 * id; the whole ImFriend is kept as JSON.
 */
public class ImFriendDBEntity implements unnamed.Entity {
    private Long pkId;
    private int type;
    private String account;
    private String bid;
    private int applyId;
    private String uniqueKey;
    private String rawJson;

    public ImFriendDBEntity() {
    }

    public ImFriendDBEntity(Long pkId, int type, String account, String bid, int applyId, String uniqueKey, String rawJson) {
        this.pkId = pkId;
        this.type = type;
        this.account = account;
        this.bid = bid;
        this.applyId = applyId;
        this.uniqueKey = uniqueKey;
        this.rawJson = rawJson;
    }

    /** A row of the given type for the owner account; uniqueKey is "type:account:bid". */
    public ImFriendDBEntity(int type, String account, ImFriend imFriend) {
        this.type = type;
        this.account = account;
        this.bid = imFriend.getBid();
        this.applyId = imFriend.getApplyId();
        this.uniqueKey = type + ":" + account + ":" + imFriend.getBid();
        this.rawJson = SkeletonDI.getInstance().getJsonParser().toJson(imFriend);
    }

    /** The stored friend, or null when the JSON cannot be read. */
    public ImFriend getImFriend() {
        return SkeletonDI.getInstance().getJsonParser().fromJson(rawJson, ImFriend.class);
    }

    public Long getPkId() {
        return pkId;
    }

    public void setPkId(Long pkId) {
        this.pkId = pkId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public int getApplyId() {
        return applyId;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }
}
