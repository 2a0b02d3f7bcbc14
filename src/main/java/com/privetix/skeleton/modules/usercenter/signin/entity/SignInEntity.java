package com.privetix.skeleton.modules.usercenter.signin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of the sign-in calendar: its prize (title, type, picture) and its state, sign 0 = not
 * yet signable, 1 = can be signed (or made up), 2 = signed.
 */
public class SignInEntity implements Parcelable {

    private String title;
    private int type;
    private int sign;
    private String prizeImg;

    public SignInEntity() {
    }

    protected SignInEntity(Parcel in) {
        title = in.readString();
        type = in.readInt();
        sign = in.readInt();
        prizeImg = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getPrizeImg() {
        return prizeImg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeInt(sign);
        dest.writeString(prizeImg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignInEntity> CREATOR = new Creator<SignInEntity>() {
        @Override
        public SignInEntity createFromParcel(Parcel source) {
            return new SignInEntity(source);
        }

        @Override
        public SignInEntity[] newArray(int size) {
            return new SignInEntity[size];
        }
    };
}
