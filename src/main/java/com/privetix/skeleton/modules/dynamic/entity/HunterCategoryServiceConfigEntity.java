package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A service category a hunter has opened, with the hunter's settings for it and the services offered in it.
 */
public class HunterCategoryServiceConfigEntity implements Parcelable {

    public HunterCategoryEntity hunterCategory;
    public List<DynamicHunterServiceConfigEntity> hunterServiceConfigList;
    public List<HunterServiceEntity> hunterServiceList;

    public HunterCategoryServiceConfigEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.hunterCategory, flags);
        dest.writeTypedList(this.hunterServiceConfigList);
        dest.writeTypedList(this.hunterServiceList);
    }

    protected HunterCategoryServiceConfigEntity(Parcel in) {
        this.hunterCategory = in.readParcelable(HunterCategoryEntity.class.getClassLoader());
        this.hunterServiceConfigList = in.createTypedArrayList(DynamicHunterServiceConfigEntity.CREATOR);
        this.hunterServiceList = in.createTypedArrayList(HunterServiceEntity.CREATOR);
    }

    public static final Creator<HunterCategoryServiceConfigEntity> CREATOR = new Creator<HunterCategoryServiceConfigEntity>() {
        @Override
        public HunterCategoryServiceConfigEntity createFromParcel(Parcel source) {
            return new HunterCategoryServiceConfigEntity(source);
        }

        @Override
        public HunterCategoryServiceConfigEntity[] newArray(int size) {
            return new HunterCategoryServiceConfigEntity[size];
        }
    };
}
