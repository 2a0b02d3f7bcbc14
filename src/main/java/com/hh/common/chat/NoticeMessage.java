package com.hh.common.chat;

import android.os.Parcel;
import android.os.Parcelable;

import im.coco.room.sdk.message.CocoMessage;

import unnamed.MessageCreator;

/**
 * A room notice shown in the room chat (type NoticeMessageTypes.TYPE_NOTICE); its text is the
 * message data.
 */
public class NoticeMessage extends CocoMessage {
    public static final Parcelable.Creator<NoticeMessage> CREATOR = new MessageCreator<>(NoticeMessage.class);

    public NoticeMessage() {
        super();
    }

    public NoticeMessage(Parcel in) {
        super(in);
    }
}
