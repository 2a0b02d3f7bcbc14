package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The text (mood) part of a dynamic.
 */
public class DynamicTextEntity implements Parcelable {

    private String content;

    public DynamicTextEntity() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
    }

    protected DynamicTextEntity(Parcel in) {
        this.content = in.readString();
    }

    public static final Creator<DynamicTextEntity> CREATOR = new Creator<DynamicTextEntity>() {
        @Override
        public DynamicTextEntity createFromParcel(Parcel source) {
            return new DynamicTextEntity(source);
        }

        @Override
        public DynamicTextEntity[] newArray(int size) {
            return new DynamicTextEntity[size];
        }
    };
}
