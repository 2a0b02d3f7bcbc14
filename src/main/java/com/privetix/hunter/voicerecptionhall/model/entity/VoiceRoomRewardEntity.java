package com.privetix.hunter.voicerecptionhall.model.entity;

/**
 * 宝箱中的一档奖励：名称、图片、类型（3 为带数量的奖励）和数量，领取状态（0 未到时、1 可领取）
 * 以及倒计时（毫秒，文本形式）。
 * Written from its callers (GiftBoxManager, GiftBoxAdapter, GiftBoxDialog).
 */
public class VoiceRoomRewardEntity {

    private int id;
    private String rewardName = "";
    private String rewardUrl = "";
    private int rewardType;
    private int rewardNumber;
    private int receiveStatus;
    private String receiveTimeFormat = "0";

    public int getId() {
        return id;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardUrl() {
        return rewardUrl;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getRewardNumber() {
        return rewardNumber;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public String getReceiveTimeFormat() {
        return receiveTimeFormat;
    }
}
