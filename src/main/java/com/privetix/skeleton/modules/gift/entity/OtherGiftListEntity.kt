/*
 * Parcelable pair of one gift and its count, used as the list entry type in OtherGiftEntity; the
 * gift is written first, then the count.
 */
package com.privetix.skeleton.modules.gift.entity

import android.os.Parcel
import android.os.Parcelable

data class OtherGiftListEntity(
        val gift: GiftEntity,
        val number: Int
): Parcelable {
    /**
     * Reads the gift before the count to match writeToParcel. The gift is asserted non-null, so a
     * null gift in the parcel throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(GiftEntity::class.java.classLoader)!!,
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(gift, flags)
        parcel.writeInt(number)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OtherGiftListEntity> {
        override fun createFromParcel(parcel: Parcel): OtherGiftListEntity {
            return OtherGiftListEntity(parcel)
        }

        override fun newArray(size: Int): Array<OtherGiftListEntity?> {
            return arrayOfNulls(size)
        }
    }

}
