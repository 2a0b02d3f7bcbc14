package com.hh.core.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import im.coco.room.sdk.message.TextMessage;
import unnamed.MessageCreator;

/**
 * A room's own text message (a seat change, an auction notice, a pair-match result, ...): the
 * message carries its unpacked content, the VoiceRoomCustomMessageWrap, which the message list
 * reads (who, what, whether it shows). Made by MessageParse.createNotifyTextMessage. Written from
 * its callers (MessageFilter, BaseMessageDelegate, VoiceRoomMessageHandler).
 */
public class CustomTextMessage extends TextMessage {
    public static final Parcelable.Creator<CustomTextMessage> CREATOR = new MessageCreator<>(CustomTextMessage.class);

    public VoiceRoomCustomMessageWrap messageWrap = new VoiceRoomCustomMessageWrap();

    public CustomTextMessage() {
        super();
    }

    public CustomTextMessage(Parcel in) {
        super(in);
    }

    public VoiceRoomCustomMessageWrap getMessageWrap() {
        return messageWrap;
    }

    public void setMessageWrap(VoiceRoomCustomMessageWrap messageWrap) {
        this.messageWrap = messageWrap;
    }
}
