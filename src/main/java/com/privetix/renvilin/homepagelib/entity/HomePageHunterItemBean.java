/*
 * Wraps a single HomePageHunterItem so it can travel in a Parcel, nesting that item's own parcel
 * data inside this one.
 */
package com.privetix.renvilin.homepagelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HomePageHunterItemBean implements Parcelable {


    public HomePageHunterItem indexHighQualityHunter;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the item's class name before its fields so the reader can find
        // the HomePageHunterItem CREATOR; a null item is also allowed.
        dest.writeParcelable(this.indexHighQualityHunter, flags);
    }

    protected HomePageHunterItemBean(Parcel in) {
        // Uses the HomePageHunterItem class loader to resolve the class name written above.
        this.indexHighQualityHunter = in.readParcelable(HomePageHunterItem.class.getClassLoader());
    }

    public static final Creator<HomePageHunterItemBean> CREATOR = new Creator<HomePageHunterItemBean>() {
        @Override
        public HomePageHunterItemBean createFromParcel(Parcel source) {
            return new HomePageHunterItemBean(source);
        }

        @Override
        public HomePageHunterItemBean[] newArray(int size) {
            return new HomePageHunterItemBean[size];
        }
    };
}
