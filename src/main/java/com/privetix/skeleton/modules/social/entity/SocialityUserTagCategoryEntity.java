package com.privetix.skeleton.modules.social.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag category on a user's profile (such as a game), with its name and icon.
 */
public class SocialityUserTagCategoryEntity implements Parcelable {

    public String tagCategoryName;

    public String tagIcon;

    public SocialityUserTagCategoryEntity() {
    }

    protected SocialityUserTagCategoryEntity(Parcel in) {
        tagCategoryName = in.readString();
        tagIcon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagCategoryName);
        dest.writeString(tagIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SocialityUserTagCategoryEntity> CREATOR = new Creator<SocialityUserTagCategoryEntity>() {
        @Override
        public SocialityUserTagCategoryEntity createFromParcel(Parcel source) {
            return new SocialityUserTagCategoryEntity(source);
        }

        @Override
        public SocialityUserTagCategoryEntity[] newArray(int size) {
            return new SocialityUserTagCategoryEntity[size];
        }
    };
}
