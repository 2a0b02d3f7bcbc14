package com.privetix.skeleton.modules.usercenter.login.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The access token a login answers with; LoginApi stores accessToken as the app's access token.
 */
public class AccessTokenDataEntity implements Parcelable {

    public String accessToken;

    public AccessTokenDataEntity() {
    }

    protected AccessTokenDataEntity(Parcel in) {
        this.accessToken = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessToken);
    }

    public static final Creator<AccessTokenDataEntity> CREATOR = new Creator<AccessTokenDataEntity>() {
        @Override
        public AccessTokenDataEntity createFromParcel(Parcel source) {
            return new AccessTokenDataEntity(source);
        }

        @Override
        public AccessTokenDataEntity[] newArray(int size) {
            return new AccessTokenDataEntity[size];
        }
    };
}
