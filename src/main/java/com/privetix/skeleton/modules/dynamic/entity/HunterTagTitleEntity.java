package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A title badge of a hunter, shown by its icon.
 */
public class HunterTagTitleEntity implements Parcelable {

    public String tagIcon;

    public HunterTagTitleEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagIcon);
    }

    protected HunterTagTitleEntity(Parcel in) {
        this.tagIcon = in.readString();
    }

    public static final Creator<HunterTagTitleEntity> CREATOR = new Creator<HunterTagTitleEntity>() {
        @Override
        public HunterTagTitleEntity createFromParcel(Parcel source) {
            return new HunterTagTitleEntity(source);
        }

        @Override
        public HunterTagTitleEntity[] newArray(int size) {
            return new HunterTagTitleEntity[size];
        }
    };
}
