package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The activity a feed item belongs to: its tag with the tag's colour, icon, title and the page it opens.
 */
public class DynamicActivityEntity implements Parcelable {

    public String tag;
    public String color;
    public String pic;
    public String title;
    public String url;

    public DynamicActivityEntity() {
    }

    protected DynamicActivityEntity(Parcel in) {
        tag = in.readString();
        color = in.readString();
        pic = in.readString();
        title = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(color);
        dest.writeString(pic);
        dest.writeString(title);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicActivityEntity> CREATOR = new Creator<DynamicActivityEntity>() {
        @Override
        public DynamicActivityEntity createFromParcel(Parcel in) {
            return new DynamicActivityEntity(in);
        }

        @Override
        public DynamicActivityEntity[] newArray(int size) {
            return new DynamicActivityEntity[size];
        }
    };
}
