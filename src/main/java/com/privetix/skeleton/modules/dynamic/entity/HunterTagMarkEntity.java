package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag marked on a hunter (for example a skill level); isCustom is 1 for a tag the hunter made.
 */
public class HunterTagMarkEntity implements Parcelable {

    public String tag;
    public int tagId;
    public int isCustom;

    public HunterTagMarkEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tag);
        dest.writeInt(this.tagId);
        dest.writeInt(this.isCustom);
    }

    protected HunterTagMarkEntity(Parcel in) {
        this.tag = in.readString();
        this.tagId = in.readInt();
        this.isCustom = in.readInt();
    }

    public static final Creator<HunterTagMarkEntity> CREATOR = new Creator<HunterTagMarkEntity>() {
        @Override
        public HunterTagMarkEntity createFromParcel(Parcel source) {
            return new HunterTagMarkEntity(source);
        }

        @Override
        public HunterTagMarkEntity[] newArray(int size) {
            return new HunterTagMarkEntity[size];
        }
    };
}
