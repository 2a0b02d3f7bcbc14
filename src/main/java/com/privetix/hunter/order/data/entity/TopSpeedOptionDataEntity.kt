/*
 * Holds one top-speed option category: its area and segment lists, display texts, timestamps, a
 * selection flag and a position. It implements Parcelable. writeToParcel flattens the fields in a
 * fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so both must change together.
 */
package com.privetix.hunter.order.data.entity

import android.os.Parcel
import android.os.Parcelable

data class TopSpeedOptionDataEntity(
        var id: Int,
        var categoryId: Int,
        var selectConfigId: Int,
        var areaList: MutableList<TopSpeedOptionAreaEntity>,
        var segmentList: MutableList<TopSpeedOptionAreaEntity>,
        var serviceId: Int,
        var categoryName: String,
        var categoryBackground: String,
        var popupBackground: String,
        var districtText: String,
        var divisionText: String,
        var createTime: Long,
        var updateTime: Long,
        var isSelected:Boolean,
        var pos:Int
) : Parcelable {
    /**
     * Reads each field in exactly the order writeToParcel writes it. Each !! throws
     * NullPointerException if the parcel held null at that spot.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.createTypedArrayList(TopSpeedOptionAreaEntity.CREATOR)!!,
            parcel.createTypedArrayList(TopSpeedOptionAreaEntity.CREATOR)!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(categoryId)
        parcel.writeInt(selectConfigId)
        parcel.writeTypedList(areaList)
        parcel.writeTypedList(segmentList)
        parcel.writeInt(serviceId)
        parcel.writeString(categoryName)
        parcel.writeString(categoryBackground)
        parcel.writeString(popupBackground)
        parcel.writeString(districtText)
        parcel.writeString(divisionText)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
        // The Boolean is stored as one byte, 1 or 0. The constructor reads any nonzero byte as
        // true.
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeInt(pos)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the Parcelable framework can find it and rebuild
     * instances. newArray returns a null-filled array for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<TopSpeedOptionDataEntity> {
        override fun createFromParcel(parcel: Parcel): TopSpeedOptionDataEntity {
            return TopSpeedOptionDataEntity(parcel)
        }

        override fun newArray(size: Int): Array<TopSpeedOptionDataEntity?> {
            return arrayOfNulls(size)
        }
    }

}
