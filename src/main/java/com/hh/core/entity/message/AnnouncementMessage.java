package com.hh.core.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import im.coco.room.sdk.message.TextMessage;
import unnamed.MessageCreator;

/**
 * The room chat's announcement (message type 10010001): its message data is the announcement as
 * JSON, a title, a content and a type (0 the room notice, 1 and 2 the room's other tips), which
 * the list's tips link reports. Written from its caller (AnnouncementMessageDelegate).
 */
public class AnnouncementMessage extends TextMessage {
    public static final Parcelable.Creator<AnnouncementMessage> CREATOR = new MessageCreator<>(AnnouncementMessage.class);

    /** The announcement as the message data holds it. */
    private static class Announcement {
        String title;
        String content;
        int type;
    }

    public AnnouncementMessage() {
        super();
    }

    public AnnouncementMessage(Parcel in) {
        super(in);
    }

    private Announcement announcement() {
        String data = getMessageData();
        Announcement announcement = null;
        if (data != null && !data.isEmpty()) {
            try {
                announcement = new Gson().fromJson(data, Announcement.class);
            } catch (JsonSyntaxException e) {
                announcement = null;
            }
        }
        return announcement != null ? announcement : new Announcement();
    }

    public String getTitle() {
        return announcement().title;
    }

    public String getContent() {
        return announcement().content;
    }

    public int getType() {
        return announcement().type;
    }
}
