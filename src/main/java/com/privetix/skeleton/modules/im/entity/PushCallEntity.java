package com.privetix.skeleton.modules.im.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

/**
 * A voice call pushed to this user: who calls, when the call was made and the server's time now
 * (both in seconds).
 */
public class PushCallEntity {

    private BaseUserInfo user;
    private long create_time;
    private long now_time;

    public BaseUserInfo getUser() {
        return user;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getNow_time() {
        return now_time;
    }
}
