package com.privetix.imlibrary.im.message.parse;

import android.os.Parcel;

import im.coco.sdk.message.CocoMessage;

import unnamed.ParcelableMessageCreator;

/**
 * Registered by ImMessageDefinition; its payload stays in the base message data, which the chat
 * views read.
 */
public class HunterIntroMessage extends CocoMessage {

    public HunterIntroMessage() {
        super();
    }

    protected HunterIntroMessage(Parcel in) {
        super(in);
    }

    public static final Creator<HunterIntroMessage> CREATOR = new ParcelableMessageCreator<>(HunterIntroMessage.class);
}
