package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One service type of a system category (such as a kind of order for a game).
 */
public class HunterSystemCategoryServiceTypeEntity implements Parcelable {

    public int id;
    public int serviceType;

    public HunterSystemCategoryServiceTypeEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.serviceType);
    }

    protected HunterSystemCategoryServiceTypeEntity(Parcel in) {
        this.id = in.readInt();
        this.serviceType = in.readInt();
    }

    public static final Creator<HunterSystemCategoryServiceTypeEntity> CREATOR = new Creator<HunterSystemCategoryServiceTypeEntity>() {
        @Override
        public HunterSystemCategoryServiceTypeEntity createFromParcel(Parcel source) {
            return new HunterSystemCategoryServiceTypeEntity(source);
        }

        @Override
        public HunterSystemCategoryServiceTypeEntity[] newArray(int size) {
            return new HunterSystemCategoryServiceTypeEntity[size];
        }
    };
}
