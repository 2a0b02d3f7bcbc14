package com.privetix.skeleton.modules.usercenter.signin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether the mine page shows its sign-in entry (show 1).
 */
public class SignInStatusEntity implements Parcelable {

    public int show;

    public SignInStatusEntity() {
    }

    protected SignInStatusEntity(Parcel in) {
        show = in.readInt();
    }

    public int getShow() {
        return show;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(show);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignInStatusEntity> CREATOR = new Creator<SignInStatusEntity>() {
        @Override
        public SignInStatusEntity createFromParcel(Parcel source) {
            return new SignInStatusEntity(source);
        }

        @Override
        public SignInStatusEntity[] newArray(int size) {
            return new SignInStatusEntity[size];
        }
    };
}
