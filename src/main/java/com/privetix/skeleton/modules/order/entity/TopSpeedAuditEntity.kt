package com.privetix.skeleton.modules.order.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * The buyer's confirmation of a top-speed order's result (confirmationStatus: 0 waiting for the buyer, 2 under complaint, anything else confirmed).
 */
data class TopSpeedAuditEntity(var confirmationStatus: Int = 0) : Parcelable {
    constructor(source: Parcel) : this(source.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(confirmationStatus)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopSpeedAuditEntity> = object : Parcelable.Creator<TopSpeedAuditEntity> {
            override fun createFromParcel(source: Parcel): TopSpeedAuditEntity = TopSpeedAuditEntity(source)
            override fun newArray(size: Int): Array<TopSpeedAuditEntity?> = arrayOfNulls(size)
        }
    }
}
