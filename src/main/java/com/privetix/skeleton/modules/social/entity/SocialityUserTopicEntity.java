package com.privetix.skeleton.modules.social.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic a user wants to chat about, shown on the profile.
 */
public class SocialityUserTopicEntity implements Parcelable {

    public String topicName;

    public SocialityUserTopicEntity() {
    }

    protected SocialityUserTopicEntity(Parcel in) {
        topicName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SocialityUserTopicEntity> CREATOR = new Creator<SocialityUserTopicEntity>() {
        @Override
        public SocialityUserTopicEntity createFromParcel(Parcel source) {
            return new SocialityUserTopicEntity(source);
        }

        @Override
        public SocialityUserTopicEntity[] newArray(int size) {
            return new SocialityUserTopicEntity[size];
        }
    };
}
