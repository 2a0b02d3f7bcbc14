package com.privetix.skeleton.modules.usercenter.mine.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The note name a user gave another user (ownBid).
 */
public class HunterRemarkInfo implements Parcelable {

    private String ownBid;
    private String remarkName;

    public HunterRemarkInfo() {
    }

    protected HunterRemarkInfo(Parcel in) {
        ownBid = in.readString();
        remarkName = in.readString();
    }

    public String getOwnBid() {
        return ownBid;
    }

    public String getRemarkName() {
        return remarkName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ownBid);
        dest.writeString(remarkName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HunterRemarkInfo> CREATOR = new Creator<HunterRemarkInfo>() {
        @Override
        public HunterRemarkInfo createFromParcel(Parcel source) {
            return new HunterRemarkInfo(source);
        }

        @Override
        public HunterRemarkInfo[] newArray(int size) {
            return new HunterRemarkInfo[size];
        }
    };
}
