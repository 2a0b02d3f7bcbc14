package com.privetix.skeleton.modules.app.entity;

/**
 * Posted on the event bus with the number of unread chat messages.
 */
public class IMUnreadEvent {

    private final int unreadNum;

    public IMUnreadEvent(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public int getUnreadNum() {
        return unreadNum;
    }
}
