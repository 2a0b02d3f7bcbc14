package com.hh.core.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import im.coco.room.sdk.message.TextMessage;
import unnamed.MessageCreator;

/**
 * The room chat's dispatch-order notice (message type 1001017): its message data is the
 * VoiceRoomDispatchOrderMessage as JSON. Written from its callers (DispatchMessageAdapter).
 */
public class DispatchOrderMessage extends TextMessage {
    public static final Parcelable.Creator<DispatchOrderMessage> CREATOR = new MessageCreator<>(DispatchOrderMessage.class);

    public DispatchOrderMessage() {
        super();
    }

    public DispatchOrderMessage(Parcel in) {
        super(in);
    }

    /** The notice's content; null when the message data is missing or not a dispatch notice. */
    public VoiceRoomDispatchOrderMessage getVoiceRoomDispatchOrderMessage() {
        String data = getMessageData();
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(data, VoiceRoomDispatchOrderMessage.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
