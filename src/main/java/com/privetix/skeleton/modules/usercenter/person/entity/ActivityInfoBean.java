package com.privetix.skeleton.modules.usercenter.person.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A profile's annual-activity block (ZonePersonInfoEntity.annualActivityInfo). Nothing in the app reads its fields, so it carries none; it only travels with the profile.
 */
public class ActivityInfoBean implements Parcelable {

    public ActivityInfoBean() {
    }

    protected ActivityInfoBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivityInfoBean> CREATOR = new Creator<ActivityInfoBean>() {
        @Override
        public ActivityInfoBean createFromParcel(Parcel source) {
            return new ActivityInfoBean(source);
        }

        @Override
        public ActivityInfoBean[] newArray(int size) {
            return new ActivityInfoBean[size];
        }
    };
}
