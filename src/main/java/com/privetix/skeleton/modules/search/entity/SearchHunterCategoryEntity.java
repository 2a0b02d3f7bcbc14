package com.privetix.skeleton.modules.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryServiceTypeEntity;

import java.util.List;

/**
 * A category found by a search: the category and its service types.
 */
public class SearchHunterCategoryEntity implements Parcelable {

    public HunterSystemCategoryEntity hunterSystemCategory;
    public List<HunterSystemCategoryServiceTypeEntity> hunterSystemCategoryServiceTypeList;

    public SearchHunterCategoryEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.hunterSystemCategory, flags);
        dest.writeTypedList(this.hunterSystemCategoryServiceTypeList);
    }

    protected SearchHunterCategoryEntity(Parcel in) {
        this.hunterSystemCategory = in.readParcelable(HunterSystemCategoryEntity.class.getClassLoader());
        this.hunterSystemCategoryServiceTypeList = in.createTypedArrayList(HunterSystemCategoryServiceTypeEntity.CREATOR);
    }

    public static final Creator<SearchHunterCategoryEntity> CREATOR = new Creator<SearchHunterCategoryEntity>() {
        @Override
        public SearchHunterCategoryEntity createFromParcel(Parcel source) {
            return new SearchHunterCategoryEntity(source);
        }

        @Override
        public SearchHunterCategoryEntity[] newArray(int size) {
            return new SearchHunterCategoryEntity[size];
        }
    };
}
