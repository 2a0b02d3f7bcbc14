/*
 * Holds one option segment's id, level, texts, picture links, price values, timestamps and
 * selection flag, and lets Android pass it between components as a Parcel. writeToParcel writes
 * all sixteen fields in declaration order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Because the fields carry no tags, adding, removing or
 * reordering a field means changing both sides together.
 */
package com.privetix.hunter.order.data.entity

import android.os.Parcel
import android.os.Parcelable

data class TopSpeedOptionSegmentEntity(
    var id: Int,
    var categoryId: Int,
    var level: Int,
    var title: String,
    var selectedPic: String,
    var unselectedPic: String,
    var explanation: String,
    var segmentWeight: Int,
    var segmentName: String,
    var price: Int,
    var priceFormat: Int,
    var createTime: Long,
    var updateTime: Long,
    var levelFormat: String,
    var orderMark: String,
    var isSelected: Boolean
) : Parcelable {

    /**
     * Each read must match the type and position of the matching write in writeToParcel. A null
     * string read from the parcel becomes an empty string, so the non-null String fields stay
     * valid.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte().toInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.id)
        parcel.writeInt(this.categoryId)
        parcel.writeInt(this.level)
        parcel.writeString(this.title)
        parcel.writeString(this.selectedPic)
        parcel.writeString(this.unselectedPic)
        parcel.writeString(this.explanation)
        parcel.writeInt(this.segmentWeight)
        parcel.writeString(this.segmentName)
        parcel.writeInt(this.price)
        parcel.writeInt(this.priceFormat)
        parcel.writeLong(this.createTime)
        parcel.writeLong(this.updateTime)
        parcel.writeString(this.levelFormat)
        parcel.writeString(this.orderMark)
        // The flag is sent as the byte 1 or 0, and the constructor turns any non-zero byte back
        // into true.
        parcel.writeByte((if (this.isSelected) 1 else 0).toByte())
    }

    /**
     * Zero means the written contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel; newArray returns
     * size null slots for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<TopSpeedOptionSegmentEntity> {
        override fun createFromParcel(parcel: Parcel): TopSpeedOptionSegmentEntity {
            return TopSpeedOptionSegmentEntity(parcel)
        }

        override fun newArray(size: Int): Array<TopSpeedOptionSegmentEntity?> {
            return arrayOfNulls(size)
        }
    }
}
