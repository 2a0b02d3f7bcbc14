/*
 * Parcelable holder for a charm total and a list of gift-and-count entries, written and read in
 * the same order: the charm value first, then the list.
 */
package com.privetix.skeleton.modules.gift.entity

import android.os.Parcel
import android.os.Parcelable

data class OtherGiftEntity(
        val charms: Long,
        val giftList: MutableList<OtherGiftListEntity>
): Parcelable {
    /**
     * The list is asserted non-null, so a parcel whose list was written as null throws
     * NullPointerException here.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.createTypedArrayList(OtherGiftListEntity.CREATOR)!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(charms)
        parcel.writeTypedList(giftList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OtherGiftEntity> {
        override fun createFromParcel(parcel: Parcel): OtherGiftEntity {
            return OtherGiftEntity(parcel)
        }

        override fun newArray(size: Int): Array<OtherGiftEntity?> {
            return arrayOfNulls(size)
        }
    }

}
