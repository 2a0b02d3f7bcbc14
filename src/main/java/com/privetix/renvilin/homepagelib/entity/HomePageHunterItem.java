/*
 * Carries an int type and a list of hunter info entities and moves them through an Android Parcel;
 * writeToParcel writes both, and the Parcel constructor, reached through CREATOR, reads them back.
 */
package com.privetix.renvilin.homepagelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;

import java.util.ArrayList;

public class HomePageHunterItem implements Parcelable {

    public int type;
    public ArrayList<BaseHunterInfoEntity> hunterList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        // writeList writes each element through Parcel.writeValue, so every hunter entity must be
        // a type Parcel can write; a null list is written as a null marker.
        dest.writeList(this.hunterList);
    }

    /**
     * Reads back the int and the hunter list that writeToParcel writes. Both sides must change together if more
     * fields go into the parcel.
     */
    protected HomePageHunterItem(Parcel in) {
        this.type = in.readInt();
        // A list written as null is read back as null.
        this.hunterList = in.readArrayList(BaseHunterInfoEntity.class.getClassLoader());
    }

    public static final Creator<HomePageHunterItem> CREATOR = new Creator<HomePageHunterItem>() {
        @Override
        public HomePageHunterItem createFromParcel(Parcel source) {
            return new HomePageHunterItem(source);
        }

        @Override
        public HomePageHunterItem[] newArray(int size) {
            return new HomePageHunterItem[size];
        }
    };
}
