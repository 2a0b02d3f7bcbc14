package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity;

/**
 * The activity an operation card (the avatar-change activity) shows: text, picture, times in
 * seconds, the server's status text and what a tap opens.
 */
public class DynamicOperateEntity implements Parcelable {

    public String description;
    public String activityPic;
    public long startTime;
    public long endTime;
    public String startTimeFormat;
    public CommonOpenValueEntity openValue;

    public DynamicOperateEntity() {
    }

    protected DynamicOperateEntity(Parcel in) {
        description = in.readString();
        activityPic = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        startTimeFormat = in.readString();
        openValue = in.readParcelable(CommonOpenValueEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(activityPic);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(startTimeFormat);
        dest.writeParcelable(openValue, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicOperateEntity> CREATOR = new Creator<DynamicOperateEntity>() {
        @Override
        public DynamicOperateEntity createFromParcel(Parcel in) {
            return new DynamicOperateEntity(in);
        }

        @Override
        public DynamicOperateEntity[] newArray(int size) {
            return new DynamicOperateEntity[size];
        }
    };
}
