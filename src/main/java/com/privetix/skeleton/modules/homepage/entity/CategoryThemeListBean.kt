/*
 * Parcelable wrapper around a nullable list of CategoryThemeHunterEntity, written and read as a
 * single typed list.
 */
package com.privetix.skeleton.modules.homepage.entity

import android.os.Parcel
import android.os.Parcelable

data class CategoryThemeListBean(var hunterThemeServiceList: List<CategoryThemeHunterEntity>?) : Parcelable {
    /**
     * Each element is rebuilt through CategoryThemeHunterEntity.CREATOR; a list written as null
     * comes back null, and an empty list comes back empty.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(CategoryThemeHunterEntity.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(hunterThemeServiceList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryThemeListBean> {
        override fun createFromParcel(parcel: Parcel): CategoryThemeListBean {
            return CategoryThemeListBean(parcel)
        }

        override fun newArray(size: Int): Array<CategoryThemeListBean?> {
            return arrayOfNulls(size)
        }
    }

}
