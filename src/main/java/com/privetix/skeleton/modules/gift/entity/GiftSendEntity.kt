package com.privetix.skeleton.modules.gift.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One sending of a gift, as the mine-gift lists show it: how many were sent and when
 * (createTime, the timestamp text DateUtils2 formats), and what it brought the receiver: charms
 * when giftType is 1, otherwise the star value text.
 */
class GiftSendEntity(
        var giftNum: Int = 0,
        var createTime: String = "",
        var giftType: Int = 0,
        var charms: Int = 0,
        var starValueText: String = ""
) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(giftNum)
        parcel.writeString(createTime)
        parcel.writeInt(giftType)
        parcel.writeInt(charms)
        parcel.writeString(starValueText)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GiftSendEntity> {
        override fun createFromParcel(parcel: Parcel): GiftSendEntity = GiftSendEntity(parcel)

        override fun newArray(size: Int): Array<GiftSendEntity?> = arrayOfNulls(size)
    }
}
