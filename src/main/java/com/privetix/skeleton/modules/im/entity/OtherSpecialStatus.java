package com.privetix.skeleton.modules.im.entity;

/**
 * Whether a chat partner has this user under special care, and when that was last asked
 * (milliseconds); the answer is reused for ten seconds.
 */
public class OtherSpecialStatus {

    private boolean status;
    private long time;

    public OtherSpecialStatus(boolean status, long time) {
        this.status = status;
        this.time = time;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
