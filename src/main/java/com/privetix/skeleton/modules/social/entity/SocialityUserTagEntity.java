package com.privetix.skeleton.modules.social.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tag on a user's profile (a game label or a personal tag); gender is the profile owner's, set for the tag's colours.
 */
public class SocialityUserTagEntity implements Parcelable {

    public String tagName;

    public int gender;

    public SocialityUserTagEntity() {
    }

    protected SocialityUserTagEntity(Parcel in) {
        tagName = in.readString();
        gender = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagName);
        dest.writeInt(gender);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SocialityUserTagEntity> CREATOR = new Creator<SocialityUserTagEntity>() {
        @Override
        public SocialityUserTagEntity createFromParcel(Parcel source) {
            return new SocialityUserTagEntity(source);
        }

        @Override
        public SocialityUserTagEntity[] newArray(int size) {
            return new SocialityUserTagEntity[size];
        }
    };
}
