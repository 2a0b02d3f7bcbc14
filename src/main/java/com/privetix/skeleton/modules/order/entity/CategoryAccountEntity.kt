package com.privetix.skeleton.modules.order.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A game account a user keeps for one category: its id, the owner's bid, the category, the
 * account name, its state, and when it was made and last changed.
 */
data class CategoryAccountEntity(
        var id: String = "",
        var bid: String = "",
        var categoryId: String = "",
        var accountName: String = "",
        var status: Int = 0,
        var isDefault: Int = 0,
        var createTime: String = "",
        var updateTime: String = ""
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt(),
            source.readInt(),
            source.readString() ?: "",
            source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(bid)
        writeString(categoryId)
        writeString(accountName)
        writeInt(status)
        writeInt(isDefault)
        writeString(createTime)
        writeString(updateTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CategoryAccountEntity> {
        override fun createFromParcel(source: Parcel): CategoryAccountEntity = CategoryAccountEntity(source)

        override fun newArray(size: Int): Array<CategoryAccountEntity?> = arrayOfNulls(size)
    }
}
