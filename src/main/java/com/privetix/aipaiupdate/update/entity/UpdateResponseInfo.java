package com.privetix.aipaiupdate.update.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer of the version check: the update it offers (null when there is none). It travels to
 * UpdateActivity as a Parcelable extra.
 */
public class UpdateResponseInfo implements Parcelable {

    private UpdateResponseEntity update;

    public UpdateResponseInfo() {
    }

    public UpdateResponseEntity getUpdate() {
        return update;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.update, flags);
    }

    protected UpdateResponseInfo(Parcel in) {
        this.update = in.readParcelable(UpdateResponseEntity.class.getClassLoader());
    }

    public static final Creator<UpdateResponseInfo> CREATOR = new Creator<UpdateResponseInfo>() {
        @Override
        public UpdateResponseInfo createFromParcel(Parcel source) {
            return new UpdateResponseInfo(source);
        }

        @Override
        public UpdateResponseInfo[] newArray(int size) {
            return new UpdateResponseInfo[size];
        }
    };
}
