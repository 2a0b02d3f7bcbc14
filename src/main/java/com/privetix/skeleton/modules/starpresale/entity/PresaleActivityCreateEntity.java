package com.privetix.skeleton.modules.starpresale.entity;

import java.io.Serializable;

/**
 * 创建星推活动提交的内容和服务端返回的活动 id（时间单位为秒）
 */
public class PresaleActivityCreateEntity implements Serializable {

    private String coverUrl;
    private String title;
    private String hunterIntroduce;
    private int levelConfigId;
    private int gameAreaConfigId;
    private int categoryId;
    private int needTechPhotoProve;
    private int payMode;
    private int price;
    private int limitParticipantNum;
    private String activityIntroduce;
    private long startTime;
    private long endTime;
    private int starActivityId;
    private int step;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHunterIntroduce() {
        return hunterIntroduce;
    }

    public void setHunterIntroduce(String hunterIntroduce) {
        this.hunterIntroduce = hunterIntroduce;
    }

    public int getLevelConfigId() {
        return levelConfigId;
    }

    public void setLevelConfigId(int levelConfigId) {
        this.levelConfigId = levelConfigId;
    }

    public int getGameAreaConfigId() {
        return gameAreaConfigId;
    }

    public void setGameAreaConfigId(int gameAreaConfigId) {
        this.gameAreaConfigId = gameAreaConfigId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getNeedTechPhotoProve() {
        return needTechPhotoProve;
    }

    public void setNeedTechPhotoProve(int needTechPhotoProve) {
        this.needTechPhotoProve = needTechPhotoProve;
    }

    public int getPayMode() {
        return payMode;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getLimitParticipantNum() {
        return limitParticipantNum;
    }

    public void setLimitParticipantNum(int limitParticipantNum) {
        this.limitParticipantNum = limitParticipantNum;
    }

    public String getActivityIntroduce() {
        return activityIntroduce;
    }

    public void setActivityIntroduce(String activityIntroduce) {
        this.activityIntroduce = activityIntroduce;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStarActivityId() {
        return starActivityId;
    }

    public void setStarActivityId(int starActivityId) {
        this.starActivityId = starActivityId;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
