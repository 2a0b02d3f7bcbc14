package com.privetix.skeleton.modules.order.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 分类下的服务类型（场次）
 */
data class CategoryServiceType(
        val id: Int,
        val categoryId: Int,
        val weight: Int,
        val serviceType: String,
        val serviceTypeFormat: String,
        val tips: String,
        val isDefault: Int
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeInt(categoryId)
        writeInt(weight)
        writeString(serviceType)
        writeString(serviceTypeFormat)
        writeString(tips)
        writeInt(isDefault)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CategoryServiceType> {
        override fun createFromParcel(source: Parcel): CategoryServiceType = CategoryServiceType(source)

        override fun newArray(size: Int): Array<CategoryServiceType?> = arrayOfNulls(size)
    }
}
