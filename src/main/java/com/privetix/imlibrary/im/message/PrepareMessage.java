package com.privetix.imlibrary.im.message;

import android.os.Parcel;

import im.coco.sdk.message.CocoMessage;

import unnamed.ParcelableMessageCreator;

/**
 * Registered by ImMessageDefinition; its payload stays in the base message data, which the chat
 * views read.
 */
public class PrepareMessage extends CocoMessage {

    public PrepareMessage() {
        super();
    }

    protected PrepareMessage(Parcel in) {
        super(in);
    }

    public static final Creator<PrepareMessage> CREATOR = new ParcelableMessageCreator<>(PrepareMessage.class);
}
