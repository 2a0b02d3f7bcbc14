package com.privetix.skeleton.modules.gift.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 背包中的一种礼物：礼物信息和背包里的数量、有效期
 */
data class GiftMyBackpackListEntity(
        val gift: GiftEntity,
        val giftMyBackpack: GiftMyBackpack?
) : Parcelable {
    /** Which list the item was loaded for: 2 backpack, 3 expired (set by BackpackGiftPresenter). */
    var giftListType: Int = 0

    /** The combo ring of the room's gift panel: its full value and what is left of it (GiftBackpackFragment.onProgress). */
    var maxProgress: Long = 0
    var progress: Long = 0

    constructor(parcel: Parcel) : this(
            parcel.readParcelable(GiftEntity::class.java.classLoader)!!,
            parcel.readParcelable(GiftMyBackpack::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(gift, flags)
        parcel.writeParcelable(giftMyBackpack, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftMyBackpackListEntity> {
        override fun createFromParcel(parcel: Parcel): GiftMyBackpackListEntity {
            return GiftMyBackpackListEntity(parcel)
        }

        override fun newArray(size: Int): Array<GiftMyBackpackListEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 背包记录：数量、星值文案、失效时间（秒）
     */
    data class GiftMyBackpack(
            val total: Int = 0,
            val starValueText: String = "",
            val endTime: Long = 0L
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readLong())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(total)
            parcel.writeString(starValueText)
            parcel.writeLong(endTime)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<GiftMyBackpack> {
            override fun createFromParcel(parcel: Parcel): GiftMyBackpack {
                return GiftMyBackpack(parcel)
            }

            override fun newArray(size: Int): Array<GiftMyBackpack?> {
                return arrayOfNulls(size)
            }
        }
    }
}
