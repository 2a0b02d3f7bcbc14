package com.privetix.skeleton.modules.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which extra tab the home page shows (tab 1 = the mini games) and for which package channel.
 */
public class ShowTabEntity implements Parcelable {

    public int tab;

    public String packageChannel;

    public ShowTabEntity(int tab, String packageChannel) {
        this.tab = tab;
        this.packageChannel = packageChannel;
    }

    protected ShowTabEntity(Parcel in) {
        tab = in.readInt();
        packageChannel = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tab);
        dest.writeString(packageChannel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShowTabEntity> CREATOR = new Creator<ShowTabEntity>() {
        @Override
        public ShowTabEntity createFromParcel(Parcel source) {
            return new ShowTabEntity(source);
        }

        @Override
        public ShowTabEntity[] newArray(int size) {
            return new ShowTabEntity[size];
        }
    };
}
