package com.privetix.skeleton.modules.database.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An IM group as the app's IM store keeps it: id, name, member count, creator, intro, portrait,
 * type and status, notification setting, apply status, and its members (userList) and stored
 * friends (friendList).
 */
public class ImGroup implements Cloneable {
    /** notificationStatus: 0 do not disturb, 1 notify. */
    public static final int DO_NOT_DISTURB = 0;
    public static final int NOTIFY = 1;

    private Long pkId;
    private String account;
    private String gid;
    private String uniqueKey;
    private String gName;
    private int gNum;
    private String createBid;
    private String intro;
    private String groupPortrait;
    private String createTime;
    private int status;
    private int type;
    private int notificationStatus = NOTIFY;
    private int applyStatus;
    private String recommendTitlte;
    private ArrayList<ImFriend> userList = new ArrayList<>();
    private List<ImFriend> friendList;

    public ImGroup() {
    }

    /** The group with this id (a web page's joinGroup and groupChat links name no more). */
    public ImGroup(String gid) {
        this.gid = gid;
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

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getgName() {
        return gName;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }

    public int getGNum() {
        return gNum;
    }

    public void setGNum(int gNum) {
        this.gNum = gNum;
    }

    public String getCreateBid() {
        return createBid;
    }

    public void setCreateBid(String createBid) {
        this.createBid = createBid;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getGroupPortrait() {
        return groupPortrait;
    }

    public void setGroupPortrait(String groupPortrait) {
        this.groupPortrait = groupPortrait;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(int notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getRecommendTitlte() {
        return recommendTitlte;
    }

    public void setRecommendTitlte(String recommendTitlte) {
        this.recommendTitlte = recommendTitlte;
    }

    public ArrayList<ImFriend> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<ImFriend> userList) {
        this.userList = userList;
    }

    public List<ImFriend> getFriendList() {
        return friendList;
    }

    public void setFriendList(List<ImFriend> friendList) {
        this.friendList = friendList;
    }

    /** The member count also goes by getgNum/setgNum. */
    public int getgNum() {
        return gNum;
    }

    public void setgNum(int gNum) {
        this.gNum = gNum;
    }

    /** Shallow copy; userList is a new list holding the same members. */
    @Override
    @SuppressWarnings("unchecked")
    public ImGroup clone() {
        try {
            ImGroup copy = (ImGroup) super.clone();
            copy.userList = userList == null ? null : (ArrayList<ImFriend>) userList.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            return new ImGroup();
        }
    }
}
