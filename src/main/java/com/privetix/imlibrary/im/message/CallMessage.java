package com.privetix.imlibrary.im.message;

import android.os.Parcel;

import im.coco.sdk.message.CocoMessage;

import unnamed.ParcelableMessageCreator;

/**
 * Registered by ImMessageDefinition; its payload stays in the base message data, which the chat
 * views read.
 */
public class CallMessage extends CocoMessage {

    public CallMessage() {
        super();
    }

    protected CallMessage(Parcel in) {
        super(in);
    }

    public static final Creator<CallMessage> CREATOR = new ParcelableMessageCreator<>(CallMessage.class);
}
