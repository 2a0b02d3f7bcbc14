package com.privetix.skeleton.modules.order.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The hunter's top-speed-order part of the hunter info (BaseHunterInfoEntity.topSpeedHunter),
 * kept in the user state. No caller reads a field of it yet, so it carries none; it travels in
 * the hunter info's parcel.
 */
public class TopSpeedHunterEntity implements Parcelable {

    public TopSpeedHunterEntity() {
    }

    protected TopSpeedHunterEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopSpeedHunterEntity> CREATOR = new Creator<TopSpeedHunterEntity>() {
        @Override
        public TopSpeedHunterEntity createFromParcel(Parcel in) {
            return new TopSpeedHunterEntity(in);
        }

        @Override
        public TopSpeedHunterEntity[] newArray(int size) {
            return new TopSpeedHunterEntity[size];
        }
    };
}
