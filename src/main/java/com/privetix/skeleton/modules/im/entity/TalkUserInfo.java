package com.privetix.skeleton.modules.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.dynamic.entity.AvatarBoxIdFormat;
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity;

/**
 * The other side of a chat or an order (a user or a hunter) as the order and chat servers send
 * it: ids, name, avatar, gender, birthday, voice mood and avatar frame.
 */
public class TalkUserInfo implements Parcelable {

    public String bid;
    public String bidFormat;
    public String nickname;
    public PortraitsEntity portraits;
    public int gender;
    public String birthday;
    public int isFaceAuth;
    public int isIdol;
    public String voiceMood;
    public AvatarBoxIdFormat avatarBoxIdFormat;

    public TalkUserInfo() {
    }

    protected TalkUserInfo(Parcel in) {
        bid = in.readString();
        bidFormat = in.readString();
        nickname = in.readString();
        portraits = in.readParcelable(PortraitsEntity.class.getClassLoader());
        gender = in.readInt();
        birthday = in.readString();
        isFaceAuth = in.readInt();
        isIdol = in.readInt();
        voiceMood = in.readString();
        avatarBoxIdFormat = in.readParcelable(AvatarBoxIdFormat.class.getClassLoader());
    }

    /**
     * The 80 px avatar, or null when the user has no portraits.
     */
    public String getNormal80() {
        return portraits == null ? null : portraits.normal_80;
    }

    /**
     * The 140 px avatar, or null when the user has no portraits.
     */
    public String getNormal140() {
        return portraits == null ? null : portraits.normal_140;
    }

    /**
     * The avatar URL of the given size level (see PortraitsEntity.getPortrait), or null when the
     * user has no portraits.
     */
    public String getPortraitUrl(int level) {
        return portraits == null ? null : portraits.getPortrait(level);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bid);
        dest.writeString(bidFormat);
        dest.writeString(nickname);
        dest.writeParcelable(portraits, flags);
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeInt(isFaceAuth);
        dest.writeInt(isIdol);
        dest.writeString(voiceMood);
        dest.writeParcelable(avatarBoxIdFormat, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TalkUserInfo> CREATOR = new Creator<TalkUserInfo>() {
        @Override
        public TalkUserInfo createFromParcel(Parcel source) {
            return new TalkUserInfo(source);
        }

        @Override
        public TalkUserInfo[] newArray(int size) {
            return new TalkUserInfo[size];
        }
    };
}
