package com.privetix.skeleton.modules.usercenter.signin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hunter's automatic rest setting: the hours it starts and ends and the days it repeats on.
 */
public class AutoRestEntity implements Parcelable {

    public int startTime;

    public int endTime;

    public String startCycle;

    /** 1 when auto rest was just switched on for the first time: the settings dialog opens. */
    public int isfirst;

    public AutoRestEntity() {
    }

    protected AutoRestEntity(Parcel in) {
        startTime = in.readInt();
        endTime = in.readInt();
        startCycle = in.readString();
        isfirst = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeString(startCycle);
        dest.writeInt(isfirst);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AutoRestEntity> CREATOR = new Creator<AutoRestEntity>() {
        @Override
        public AutoRestEntity createFromParcel(Parcel source) {
            return new AutoRestEntity(source);
        }

        @Override
        public AutoRestEntity[] newArray(int size) {
            return new AutoRestEntity[size];
        }
    };
}
