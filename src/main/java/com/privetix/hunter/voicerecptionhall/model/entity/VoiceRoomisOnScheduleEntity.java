package com.privetix.hunter.voicerecptionhall.model.entity;

/**
 * 当前用户此刻是否在语音房的主持排班中（isOnSchedule 为 1 时在班）。
 * Written from its callers (BaseVoiceRoomOperateManager checks isOnSchedule() before taking the host seat).
 */
public class VoiceRoomisOnScheduleEntity {

    public int isOnSchedule;

    public int isOnSchedule() {
        return isOnSchedule;
    }
}
