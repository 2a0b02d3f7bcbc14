package com.privetix.skeleton.modules.app.entity;

/**
 * Posted on the event bus to change the unread mark of a main tab: the unread count, the tab's
 * position and extra data (such as "needUpdate" when a newer app version exists).
 */
public class MainTabUnreadEvent {

    private int unreadNum;
    private int unreadTabPosition;
    private String exData;

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public void setUnreadTabPosition(int unreadTabPosition) {
        this.unreadTabPosition = unreadTabPosition;
    }

    public void setExData(String exData) {
        this.exData = exData;
    }
}
