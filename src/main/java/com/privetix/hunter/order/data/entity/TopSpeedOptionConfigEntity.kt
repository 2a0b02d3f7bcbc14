/*
 * Holds the outermost top-speed configuration response: the option segments, the maximum number of
 * UP主 that can be chosen, and the balance. It carries this between components as a Parcelable,
 * with each nested segment handled by its own CREATOR.
 */
package com.privetix.hunter.order.data.entity

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * File: TopSpeedOptionConfigEntity
 * Desc: 极速最外层响应实体
 * <p>
 * 
 */
data class TopSpeedOptionConfigEntity(
        var list: List<TopSpeedOptionSegmentEntity>,
        var unitLimit: Int,     // 最大可选UP主数量
        var balance: Long       // 余额
) : Parcelable {
    /**
     * createTypedArrayList rebuilds each segment through TopSpeedOptionSegmentEntity.CREATOR. The
     * !! holds because the list is never null when written.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(TopSpeedOptionSegmentEntity.CREATOR)!!,
            parcel.readInt(),
            parcel.readLong()
    ) {
    }

    /**
     * The order is list, Int, then Long, and it must match the constructor's reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(list)
        parcel.writeInt(unitLimit)
        parcel.writeLong(balance)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopSpeedOptionConfigEntity> {
        override fun createFromParcel(parcel: Parcel): TopSpeedOptionConfigEntity {
            return TopSpeedOptionConfigEntity(parcel)
        }

        override fun newArray(size: Int): Array<TopSpeedOptionConfigEntity?> {
            return arrayOfNulls(size)
        }
    }
}
