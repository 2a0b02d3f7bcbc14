package com.privetix.imlibrary.im.message;

import android.os.Parcel;

import im.coco.sdk.message.CocoMessage;

import unnamed.ParcelableMessageCreator;

/**
 * Registered by ImMessageDefinition; its payload stays in the base message data, which the chat
 * views read.
 */
public class MyHunterCocoMessage extends CocoMessage {

    public MyHunterCocoMessage() {
        super();
    }

    protected MyHunterCocoMessage(Parcel in) {
        super(in);
    }

    public static final Creator<MyHunterCocoMessage> CREATOR = new ParcelableMessageCreator<>(MyHunterCocoMessage.class);
}
