package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The voice room a hunter or a dynamic is in: the room's ids (cocosRoomId for the room service,
 * voiceRoomId), its type and status, the presenter's bid and the bid of the user it belongs to
 * (the user hosts when the two are equal).
 */
public class VoiceRoomEntityBean implements Parcelable {
    public String cocosRoomId;
    public long voiceRoomId;
    public int roomType;
    public int roomStatusFormat;
    public String presenterBid;
    public String bid;
    public String roomName;
    public int recommend;
    public int onMicroPhone;
    public String offMicroPhoneTime;

    public VoiceRoomEntityBean() {
    }

    protected VoiceRoomEntityBean(Parcel in) {
        cocosRoomId = in.readString();
        voiceRoomId = in.readLong();
        roomType = in.readInt();
        roomStatusFormat = in.readInt();
        presenterBid = in.readString();
        bid = in.readString();
        roomName = in.readString();
        recommend = in.readInt();
        onMicroPhone = in.readInt();
        offMicroPhoneTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cocosRoomId);
        dest.writeLong(voiceRoomId);
        dest.writeInt(roomType);
        dest.writeInt(roomStatusFormat);
        dest.writeString(presenterBid);
        dest.writeString(bid);
        dest.writeString(roomName);
        dest.writeInt(recommend);
        dest.writeInt(onMicroPhone);
        dest.writeString(offMicroPhoneTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCocosRoomId() {
        return cocosRoomId;
    }

    public long getVoiceRoomId() {
        return voiceRoomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getRoomStatusFormat() {
        return roomStatusFormat;
    }

    public String getPresenterBid() {
        return presenterBid;
    }

    public String getRoomName() {
        return roomName;
    }

    /** 1 when the room is recommended. */
    public int isRecommend() {
        return recommend;
    }

    public String getBid() {
        return bid;
    }

    public static final Creator<VoiceRoomEntityBean> CREATOR = new Creator<VoiceRoomEntityBean>() {
        @Override
        public VoiceRoomEntityBean createFromParcel(Parcel in) {
            return new VoiceRoomEntityBean(in);
        }

        @Override
        public VoiceRoomEntityBean[] newArray(int size) {
            return new VoiceRoomEntityBean[size];
        }
    };
}
