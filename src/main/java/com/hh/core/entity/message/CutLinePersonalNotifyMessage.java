package com.hh.core.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.MessageCreator;

/**
 * The room chat's cut-in-line notice to one member (message type 1001021, "你当前在排队队列第N位"):
 * a room text message whose VoiceRoomCustomMessageWrap carries the content and, when the member
 * may cut in, the action and the line type. Written from its callers (CutLinePersonalNotifyAdapter,
 * BaseVoiceRoomManager).
 */
public class CutLinePersonalNotifyMessage extends CustomTextMessage {
    public static final Parcelable.Creator<CutLinePersonalNotifyMessage> CREATOR = new MessageCreator<>(CutLinePersonalNotifyMessage.class);

    public CutLinePersonalNotifyMessage() {
        super();
    }

    public CutLinePersonalNotifyMessage(Parcel in) {
        super(in);
    }
}
