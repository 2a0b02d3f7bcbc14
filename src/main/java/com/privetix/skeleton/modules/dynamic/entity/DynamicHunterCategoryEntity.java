package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A service category of the hunter who posted a dynamic, with the settings the hunter gave for it.
 */
public class DynamicHunterCategoryEntity implements Parcelable {

    public HunterCategoryEntity hunterCategory;
    public List<DynamicHunterServiceConfigEntity> hunterServiceConfigList;

    public DynamicHunterCategoryEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.hunterCategory, flags);
        dest.writeTypedList(this.hunterServiceConfigList);
    }

    protected DynamicHunterCategoryEntity(Parcel in) {
        this.hunterCategory = in.readParcelable(HunterCategoryEntity.class.getClassLoader());
        this.hunterServiceConfigList = in.createTypedArrayList(DynamicHunterServiceConfigEntity.CREATOR);
    }

    public static final Creator<DynamicHunterCategoryEntity> CREATOR = new Creator<DynamicHunterCategoryEntity>() {
        @Override
        public DynamicHunterCategoryEntity createFromParcel(Parcel source) {
            return new DynamicHunterCategoryEntity(source);
        }

        @Override
        public DynamicHunterCategoryEntity[] newArray(int size) {
            return new DynamicHunterCategoryEntity[size];
        }
    };
}
