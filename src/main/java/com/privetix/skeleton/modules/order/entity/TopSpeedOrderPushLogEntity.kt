package com.privetix.skeleton.modules.order.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * How the hunter handled a pushed top-speed order (operatingStatus: 0 not yet, 1 taken by another hunter, 2 grabbed, 3 rejected).
 */
data class TopSpeedOrderPushLogEntity(var operatingStatus: Int = 0) : Parcelable {
    constructor(source: Parcel) : this(source.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(operatingStatus)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopSpeedOrderPushLogEntity> = object : Parcelable.Creator<TopSpeedOrderPushLogEntity> {
            override fun createFromParcel(source: Parcel): TopSpeedOrderPushLogEntity = TopSpeedOrderPushLogEntity(source)
            override fun newArray(size: Int): Array<TopSpeedOrderPushLogEntity?> = arrayOfNulls(size)
        }
    }
}
