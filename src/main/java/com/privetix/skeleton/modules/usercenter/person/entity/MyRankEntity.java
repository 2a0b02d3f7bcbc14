package com.privetix.skeleton.modules.usercenter.person.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The person's place in a running rank list, shown on the profile as a countdown: the seconds
 * until the list closes (endTime), the tip text, and which list it is (rankType, the one the tap
 * opens).
 */
public class MyRankEntity implements Parcelable {

    private long endTime;
    private String tip;
    private int rankType;

    public MyRankEntity() {
    }

    protected MyRankEntity(Parcel in) {
        endTime = in.readLong();
        tip = in.readString();
        rankType = in.readInt();
    }

    /** Seconds until the rank list closes. */
    public long getEndTime() {
        return endTime;
    }

    public String getTip() {
        return tip;
    }

    public int getRankType() {
        return rankType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(endTime);
        dest.writeString(tip);
        dest.writeInt(rankType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyRankEntity> CREATOR = new Creator<MyRankEntity>() {
        @Override
        public MyRankEntity createFromParcel(Parcel source) {
            return new MyRankEntity(source);
        }

        @Override
        public MyRankEntity[] newArray(int size) {
            return new MyRankEntity[size];
        }
    };
}
