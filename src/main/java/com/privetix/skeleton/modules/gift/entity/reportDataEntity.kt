/*
 * Parcelable pair of two string ids, both defaulting to "0", so it can be passed between Android
 * components in a Parcel.
 */
package com.privetix.skeleton.modules.gift.entity

import android.os.Parcel
import android.os.Parcelable

data class reportDataEntity (var bid:String = "0", var sendId:String = "0") : Parcelable {
    /**
     * Reads the two strings in the same order writeToParcel writes them (bid, then sendId); the !!
     * would throw if a null string came back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bid)
        parcel.writeString(sendId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<reportDataEntity> {
        override fun createFromParcel(parcel: Parcel): reportDataEntity {
            return reportDataEntity(parcel)
        }

        override fun newArray(size: Int): Array<reportDataEntity?> {
            return arrayOfNulls(size)
        }
    }
}
