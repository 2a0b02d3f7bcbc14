package com.privetix.imlibrary.im.message;

import android.os.Parcel;

import im.coco.sdk.message.CocoMessage;

import unnamed.ParcelableMessageCreator;

/**
 * Registered by ImMessageDefinition; its payload stays in the base message data, which the chat
 * views read.
 */
public class ProfessionWallReceiverMessage extends ProfessionWallMessage {

    public ProfessionWallReceiverMessage() {
        super();
    }

    protected ProfessionWallReceiverMessage(Parcel in) {
        super(in);
    }

    public static final Creator<ProfessionWallReceiverMessage> CREATOR = new ParcelableMessageCreator<>(ProfessionWallReceiverMessage.class);
}
