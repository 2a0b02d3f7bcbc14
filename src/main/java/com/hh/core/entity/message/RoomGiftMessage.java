package com.hh.core.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.privetix.skeleton.modules.voicereceptionhall.entity.RoomGiftWrapEntity;

import im.coco.room.sdk.message.TextMessage;
import unnamed.MessageCreator;

/**
 * The room chat's gift message (message types 10000003 and 10000004, made by the room's action
 * handler when a gift is sent): its message data is the RoomGiftWrapEntity as JSON (sender,
 * receiver, gift pictures and count). Written from its callers (GiftMessageAdapter,
 * BaseVoiceRoomActionHandler).
 */
public class RoomGiftMessage extends TextMessage {
    public static final Parcelable.Creator<RoomGiftMessage> CREATOR = new MessageCreator<>(RoomGiftMessage.class);

    public RoomGiftMessage() {
        super();
    }

    public RoomGiftMessage(Parcel in) {
        super(in);
    }

    /** The gift; null when the message data is missing or no gift. */
    public RoomGiftWrapEntity getRoomGiftWrapEntity() {
        String data = getMessageData();
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(data, RoomGiftWrapEntity.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
