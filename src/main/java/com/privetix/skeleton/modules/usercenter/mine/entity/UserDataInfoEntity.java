package com.privetix.skeleton.modules.usercenter.mine.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notice on the user's data (info integrity) and the page it leads to: action 62 = the
 * orders, 63 = the hunter list; noticeStatus 0 = no notice.
 */
public class UserDataInfoEntity implements Parcelable {

    private int noticeStatus;
    private String notice;
    private int action;

    public UserDataInfoEntity() {
    }

    protected UserDataInfoEntity(Parcel in) {
        noticeStatus = in.readInt();
        notice = in.readString();
        action = in.readInt();
    }

    public int getNoticeStatus() {
        return noticeStatus;
    }

    public String getNotice() {
        return notice;
    }

    public int getAction() {
        return action;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(noticeStatus);
        dest.writeString(notice);
        dest.writeInt(action);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserDataInfoEntity> CREATOR = new Creator<UserDataInfoEntity>() {
        @Override
        public UserDataInfoEntity createFromParcel(Parcel source) {
            return new UserDataInfoEntity(source);
        }

        @Override
        public UserDataInfoEntity[] newArray(int size) {
            return new UserDataInfoEntity[size];
        }
    };
}
