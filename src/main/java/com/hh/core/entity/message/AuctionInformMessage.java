package com.hh.core.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import im.coco.room.sdk.message.TextMessage;
import unnamed.MessageCreator;

/**
 * The room chat's auction notice (message type 1001024, sent by CommonVoiceRoomFragment's
 * sendAuctionMessage): its message data is the AuctionMessageEntity as JSON. Written from its
 * callers (AuctionHintDelegate).
 */
public class AuctionInformMessage extends TextMessage {
    public static final Parcelable.Creator<AuctionInformMessage> CREATOR = new MessageCreator<>(AuctionInformMessage.class);

    public AuctionInformMessage() {
        super();
    }

    public AuctionInformMessage(Parcel in) {
        super(in);
    }

    /** The notice's content; null when the message data is missing or not an auction notice. */
    public AuctionMessageEntity getMessageInfo() {
        String data = getMessageData();
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(data, AuctionMessageEntity.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
