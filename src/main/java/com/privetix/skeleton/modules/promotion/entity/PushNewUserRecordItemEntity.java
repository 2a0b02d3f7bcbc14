package com.privetix.skeleton.modules.promotion.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One new user pushed to the hunter: the user, what the user likes to play, when the push was
 * made (seconds), whether the hunter has already greeted (1) them. createDate and sameDayCount
 * are not sent by the server: the list fills them in to group the rows by day.
 */
public class PushNewUserRecordItemEntity {

    private BaseUserInfo user = new BaseUserInfo();
    private List<String> likeList = new ArrayList<>();
    private long createTime;
    private int isWelcome;
    private String createDate = "";
    private int sameDayCount;

    public BaseUserInfo getUser() {
        return user;
    }

    public void setUser(BaseUserInfo user) {
        this.user = user;
    }

    public List<String> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<String> likeList) {
        this.likeList = likeList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsWelcome() {
        return isWelcome;
    }

    public void setIsWelcome(int isWelcome) {
        this.isWelcome = isWelcome;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getSameDayCount() {
        return sameDayCount;
    }

    public void setSameDayCount(int sameDayCount) {
        this.sameDayCount = sameDayCount;
    }
}
