/*
 * Holds a formatted level string and an Int level, written to and read back from an Android
 * Parcel.
 */
package com.privetix.hunter.order.data.entity

import android.os.Parcel
import android.os.Parcelable

data class TopSpeedCheckNumberEntity(var levelFormat:String, var level: Int) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them; the !! throws if a null string was
     * written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    /**
     * This order must match the parcel constructor's reads: the string first, then the int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(levelFormat)
        parcel.writeInt(level)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopSpeedCheckNumberEntity> {
        override fun createFromParcel(parcel: Parcel): TopSpeedCheckNumberEntity {
            return TopSpeedCheckNumberEntity(parcel)
        }

        override fun newArray(size: Int): Array<TopSpeedCheckNumberEntity?> {
            return arrayOfNulls(size)
        }
    }

}
