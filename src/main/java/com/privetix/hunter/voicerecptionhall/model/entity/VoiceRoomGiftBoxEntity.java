package com.privetix.hunter.voicerecptionhall.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音房在线宝箱：是否新宝箱、是否已全部领完，以及按顺序排列的各档奖励。
 * Written from its callers (GiftBoxManager, GiftBoxDialog, VoiceRoomInfoManager).
 */
public class VoiceRoomGiftBoxEntity {

    /** 1 when the box is new (its countdown starts from the first reward) */
    public int isNew;
    /** 1 when every reward of the box has been received */
    public int isFinish;
    private List<VoiceRoomRewardEntity> rewardList = new ArrayList<>();

    public int isNew() {
        return isNew;
    }

    public int isFinish() {
        return isFinish;
    }

    public List<VoiceRoomRewardEntity> getRewardList() {
        return rewardList == null ? new ArrayList<VoiceRoomRewardEntity>() : rewardList;
    }
}
