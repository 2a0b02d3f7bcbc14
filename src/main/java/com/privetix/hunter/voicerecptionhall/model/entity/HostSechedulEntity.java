package com.privetix.hunter.voicerecptionhall.model.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

/**
 * 一条主持排班：主持人、排班时段，以及主持人状态（4 不在线、5 在线）。
 * Written from its callers (HostScheduleAdapter, HostScheduleAdapter2, HostScheduleDialog).
 */
public class HostSechedulEntity {

    private BaseUserInfo user;
    private int status;
    private VoiceRoomPresenterSchedule voiceRoomPresenterSchedule = new VoiceRoomPresenterSchedule();

    public BaseUserInfo getUser() {
        return user;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public VoiceRoomPresenterSchedule getVoiceRoomPresenterSchedule() {
        return voiceRoomPresenterSchedule;
    }

    /** The time slot of one host, with its start and end as display text. */
    public static class VoiceRoomPresenterSchedule {
        private String presenterBid = "";
        private String scheduleTimeFromFormat = "";
        private String scheduleTimeToFormat = "";

        public String getPresenterBid() {
            return presenterBid;
        }

        public String getScheduleTimeFromFormat() {
            return scheduleTimeFromFormat;
        }

        public String getScheduleTimeToFormat() {
            return scheduleTimeToFormat;
        }
    }
}
