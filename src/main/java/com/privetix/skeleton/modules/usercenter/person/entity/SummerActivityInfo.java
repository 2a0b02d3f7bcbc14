package com.privetix.skeleton.modules.usercenter.person.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A summer activity's text and link shown on a user's card and dynamics.
 */
public class SummerActivityInfo implements Parcelable {

    private String content;
    private String contentUrl;

    public SummerActivityInfo() {
    }

    protected SummerActivityInfo(Parcel in) {
        content = in.readString();
        contentUrl = in.readString();
    }

    public String getContent() {
        return content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(contentUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SummerActivityInfo> CREATOR = new Creator<SummerActivityInfo>() {
        @Override
        public SummerActivityInfo createFromParcel(Parcel source) {
            return new SummerActivityInfo(source);
        }

        @Override
        public SummerActivityInfo[] newArray(int size) {
            return new SummerActivityInfo[size];
        }
    };
}
