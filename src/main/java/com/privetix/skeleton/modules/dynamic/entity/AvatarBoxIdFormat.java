package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Avatar frame image URLs of a user, round and square, in several sizes.
 */
public class AvatarBoxIdFormat implements Parcelable {

    public String circle_small;
    public String circle_normal;
    public String circle_big;
    public String square_small;
    public String square_normal;

    public AvatarBoxIdFormat() {
    }

    public String getCircle_small() {
        return circle_small;
    }

    public String getCircle_normal() {
        return circle_normal;
    }

    public String getCircle_big() {
        return circle_big;
    }

    /**
     * True when a round frame of normal size is given.
     */
    public boolean isCircleNormalUseful() {
        return !TextUtils.isEmpty(circle_normal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.circle_small);
        dest.writeString(this.circle_normal);
        dest.writeString(this.circle_big);
        dest.writeString(this.square_small);
        dest.writeString(this.square_normal);
    }

    protected AvatarBoxIdFormat(Parcel in) {
        this.circle_small = in.readString();
        this.circle_normal = in.readString();
        this.circle_big = in.readString();
        this.square_small = in.readString();
        this.square_normal = in.readString();
    }

    public static final Creator<AvatarBoxIdFormat> CREATOR = new Creator<AvatarBoxIdFormat>() {
        @Override
        public AvatarBoxIdFormat createFromParcel(Parcel source) {
            return new AvatarBoxIdFormat(source);
        }

        @Override
        public AvatarBoxIdFormat[] newArray(int size) {
            return new AvatarBoxIdFormat[size];
        }
    };
}
