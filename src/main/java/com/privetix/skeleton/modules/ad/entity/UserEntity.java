package com.privetix.skeleton.modules.ad.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user a spread (promotion) entry opens.
 */
public class UserEntity implements Parcelable {

    public UserEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected UserEntity(Parcel in) {
    }

    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
