/*
 * Carries bid, masterBid, quantity and quantityMin through Android Parcels. writeToParcel writes
 * the four fields in a fixed order, and CREATOR rebuilds the object through the Parcel
 * constructor, which reads them back in that same order.
 */
package com.privetix.skeleton.modules.order.entity

import android.os.Parcel
import android.os.Parcelable

data class RenvilinCoinEntity(val bid: String,
                            val masterBid: String,
                            val quantity: String,
                            val quantityMin: Long) : Parcelable {
    /**
     * Reads must match the write order exactly. A null string in the parcel throws at the !!
     * assertion.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readLong()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bid)
        dest.writeString(masterBid)
        dest.writeString(quantity)
        dest.writeLong(quantityMin)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RenvilinCoinEntity> = object : Parcelable.Creator<RenvilinCoinEntity> {
            override fun createFromParcel(source: Parcel): RenvilinCoinEntity {
                return RenvilinCoinEntity(source)
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<RenvilinCoinEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
