package com.privetix.skeleton.modules.usercenter.login.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Login device and model details. The only constructor takes a Parcel, so CREATOR is the way other
 * classes build one.
 */
public class UserLoginInfoEntity implements Parcelable {
    public String device;
    public String loginModel;
    public String phoneModel;
    public String createTime;

    /**
     * Reads the four strings in the order writeToParcel writes them; keep both in step.
     */
    protected UserLoginInfoEntity(Parcel in) {
        this.device = in.readString();
        this.loginModel = in.readString();
        this.phoneModel = in.readString();
        this.createTime = in.readString();
    }

    public static final Creator<UserLoginInfoEntity> CREATOR = new Creator<UserLoginInfoEntity>() {
        @Override
        public UserLoginInfoEntity createFromParcel(Parcel source) {
            return new UserLoginInfoEntity(source);
        }

        @Override
        public UserLoginInfoEntity[] newArray(int size) {
            return new UserLoginInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.device);
        dest.writeString(this.loginModel);
        dest.writeString(this.phoneModel);
        dest.writeString(this.createTime);
    }
}
