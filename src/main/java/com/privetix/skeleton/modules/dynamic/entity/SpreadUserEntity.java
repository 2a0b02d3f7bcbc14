package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Promotion data of a hunter shown as a promoted (spread) entry: the promotion id and the slot it was shown in.
 */
public class SpreadUserEntity implements Parcelable {

    public int spreadId;
    public int spreadPosition;

    public SpreadUserEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.spreadId);
        dest.writeInt(this.spreadPosition);
    }

    protected SpreadUserEntity(Parcel in) {
        this.spreadId = in.readInt();
        this.spreadPosition = in.readInt();
    }

    public static final Creator<SpreadUserEntity> CREATOR = new Creator<SpreadUserEntity>() {
        @Override
        public SpreadUserEntity createFromParcel(Parcel source) {
            return new SpreadUserEntity(source);
        }

        @Override
        public SpreadUserEntity[] newArray(int size) {
            return new SpreadUserEntity[size];
        }
    };
}
