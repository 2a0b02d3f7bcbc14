package com.privetix.skeleton.modules.usercenter.person.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A profile's contribution block (ZonePersonInfoEntity.contributeInfo). Nothing in the app reads its fields, so it carries none; it only travels with the profile.
 */
public class UserContributeEntity implements Parcelable {

    public UserContributeEntity() {
    }

    protected UserContributeEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserContributeEntity> CREATOR = new Creator<UserContributeEntity>() {
        @Override
        public UserContributeEntity createFromParcel(Parcel source) {
            return new UserContributeEntity(source);
        }

        @Override
        public UserContributeEntity[] newArray(int size) {
            return new UserContributeEntity[size];
        }
    };
}
