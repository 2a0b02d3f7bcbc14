package com.hh.core.entity.info;

import im.coco.room.sdk.message.CocoMessage;

/**
 * One message of the room chat list: the message and the user who sent it.
 */
public class MessageInfo {

    public BaseUserInfo user;

    public CocoMessage message;

    public MessageInfo(BaseUserInfo user, CocoMessage message) {
        this.user = user;
        this.message = message;
    }
}
