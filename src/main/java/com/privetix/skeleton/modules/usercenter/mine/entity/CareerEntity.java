package com.privetix.skeleton.modules.usercenter.mine.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A job a user can give on the profile; selected marks the one chosen in the career list.
 */
public class CareerEntity implements Parcelable {

    private String id;
    private String jobName;
    private boolean selected;

    public CareerEntity() {
    }

    protected CareerEntity(Parcel in) {
        id = in.readString();
        jobName = in.readString();
        selected = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public String getJobName() {
        return jobName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(jobName);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CareerEntity> CREATOR = new Creator<CareerEntity>() {
        @Override
        public CareerEntity createFromParcel(Parcel source) {
            return new CareerEntity(source);
        }

        @Override
        public CareerEntity[] newArray(int size) {
            return new CareerEntity[size];
        }
    };
}
