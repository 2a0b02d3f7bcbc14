package com.hh.core.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.MessageCreator;

/**
 * The room chat's cut-in-line notice to everyone (message type 1001020, "房间已开启插队功能..."):
 * a room text message whose VoiceRoomCustomMessageWrap carries the notice's content. Written from
 * its callers (CutLineNotifyDelegate, BaseVoiceRoomManager).
 */
public class CutLineNotifyMessage extends CustomTextMessage {
    public static final Parcelable.Creator<CutLineNotifyMessage> CREATOR = new MessageCreator<>(CutLineNotifyMessage.class);

    public CutLineNotifyMessage() {
        super();
    }

    public CutLineNotifyMessage(Parcel in) {
        super(in);
    }
}
