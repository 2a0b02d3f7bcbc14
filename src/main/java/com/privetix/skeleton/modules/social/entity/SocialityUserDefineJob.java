package com.privetix.skeleton.modules.social.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The job a user gave on the profile.
 */
public class SocialityUserDefineJob implements Parcelable {

    public String jobName;

    public SocialityUserDefineJob() {
    }

    protected SocialityUserDefineJob(Parcel in) {
        jobName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SocialityUserDefineJob> CREATOR = new Creator<SocialityUserDefineJob>() {
        @Override
        public SocialityUserDefineJob createFromParcel(Parcel source) {
            return new SocialityUserDefineJob(source);
        }

        @Override
        public SocialityUserDefineJob[] newArray(int size) {
            return new SocialityUserDefineJob[size];
        }
    };
}
