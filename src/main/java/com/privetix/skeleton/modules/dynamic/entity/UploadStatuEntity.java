package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How many dynamics are uploading (statu 1) or waiting to upload (statu 2).
 */
public class UploadStatuEntity implements Parcelable {

    private int statu;
    private int count;

    public UploadStatuEntity() {
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.statu);
        dest.writeInt(this.count);
    }

    protected UploadStatuEntity(Parcel in) {
        this.statu = in.readInt();
        this.count = in.readInt();
    }

    public static final Creator<UploadStatuEntity> CREATOR = new Creator<UploadStatuEntity>() {
        @Override
        public UploadStatuEntity createFromParcel(Parcel source) {
            return new UploadStatuEntity(source);
        }

        @Override
        public UploadStatuEntity[] newArray(int size) {
            return new UploadStatuEntity[size];
        }
    };
}
