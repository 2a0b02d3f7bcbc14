package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An ad placed in the dynamic feed or on a video page, as the ad request answers it.
 */
public class DynamicAdEntity implements Parcelable {

    public DynamicAdEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected DynamicAdEntity(Parcel in) {
    }

    public static final Creator<DynamicAdEntity> CREATOR = new Creator<DynamicAdEntity>() {
        @Override
        public DynamicAdEntity createFromParcel(Parcel source) {
            return new DynamicAdEntity(source);
        }

        @Override
        public DynamicAdEntity[] newArray(int size) {
            return new DynamicAdEntity[size];
        }
    };
}
