package com.privetix.usercenter.perfectinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cached hobby choice, parcelled as the int id first and then the name string. The Parcel
 * constructor must read them in that order.
 */
public class SelectHobbyCacheBean implements Parcelable {

    public int hobbyId;

    public String hobbyName;

    /**
     * Leaves hobbyId at 0 and hobbyName null until they are assigned.
     */
    public SelectHobbyCacheBean() {
    }

    protected SelectHobbyCacheBean(Parcel in) {
        this.hobbyId = in.readInt();
        this.hobbyName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hobbyId);
        dest.writeString(this.hobbyName);
    }

    public static final Creator<SelectHobbyCacheBean> CREATOR = new Creator<SelectHobbyCacheBean>() {
        @Override
        public SelectHobbyCacheBean createFromParcel(Parcel source) {
            return new SelectHobbyCacheBean(source);
        }

        @Override
        public SelectHobbyCacheBean[] newArray(int size) {
            return new SelectHobbyCacheBean[size];
        }
    };
}
