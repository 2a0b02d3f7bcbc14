package com.privetix.database.entity;

/**
 * A member of an IM group as stored for an account: gid is the group, bid the member; uniqueKey
 * joins account, group and member so that each membership is stored once.
 */
public class ImGroupFriendDBEntity implements unnamed.Entity {

    private Long pkId;
    private String account;
    private String gid;
    private String bid;
    private String uniqueKey;
    private String portrait;
    private String nickname;
    private String friendNick;
    private int imUserType;
    private int userType;
    private int vipLevel;

    public ImGroupFriendDBEntity() {
    }

    public ImGroupFriendDBEntity(Long pkId, String account, String gid, String bid, String uniqueKey, String portrait, String nickname, String friendNick, int imUserType, int userType, int vipLevel) {
        this.pkId = pkId;
        this.account = account;
        this.gid = gid;
        this.bid = bid;
        this.uniqueKey = uniqueKey;
        this.portrait = portrait;
        this.nickname = nickname;
        this.friendNick = friendNick;
        this.imUserType = imUserType;
        this.userType = userType;
        this.vipLevel = vipLevel;
    }

    /** Sets the key of this membership from its account, group and member. */
    public void setUniqueKey(String account, String gid, String bid) {
        this.uniqueKey = account + ":" + gid + ":" + bid;
    }

    public Long getPkId() {
        return this.pkId;
    }

    public void setPkId(Long pkId) {
        this.pkId = pkId;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGid() {
        return this.gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getBid() {
        return this.bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getUniqueKey() {
        return this.uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFriendNick() {
        return this.friendNick;
    }

    public void setFriendNick(String friendNick) {
        this.friendNick = friendNick;
    }

    public int getImUserType() {
        return this.imUserType;
    }

    public void setImUserType(int imUserType) {
        this.imUserType = imUserType;
    }

    public int getUserType() {
        return this.userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getVipLevel() {
        return this.vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
