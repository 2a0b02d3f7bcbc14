package com.privetix.dialog.entity;

/**
 * The answer to opening a video-share red packet: the award's log id and whether the red packet
 * had expired.
 */
public class OpenShareRedPacketEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int logId;
        private boolean isExpire;

        public int getLogId() {
            return logId;
        }

        public boolean isIsExpire() {
            return isExpire;
        }
    }
}
