/*
 * Bundles one gift-line event in a room (the gift, its sender, extra control data and related
 * flags) as a Parcelable. Every constructor parameter has a default, so an empty instance can be
 * built and then filled through the var fields. The parcel constructor rebuilds all eight fields
 * in the order writeToParcel emits them.
 */
package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity

data class VoiceRoomGiftLineEntity(
    var gift: GiftEntity? = null,
    var sendGift: VoiceRoomGiftLineUser? = null,
    var extraCrtl: VoiceRoomGiftLineUserExtraCrtl? = null,
    var batterFlag: String = "",
    var isNobilityAnimation: Int = 0,
    var isLotteryBag: Boolean = false,
    var gifts: MutableList<MineGiftEntity>? = null,

    //是否竞拍礼物
    var isAuctionGift:Int = 0
) : Parcelable {

    /**
     * Prints only the first four fields and leaves out the flags and the gifts list.
     */
    override fun toString(): String {
        return "VoiceRoomGiftLineEntity(gift=$gift, sendGift=$sendGift, extraCrtl=$extraCrtl, batterFlag='$batterFlag')"
    }

    /**
     * The Boolean comes back from a single byte, where any non-zero value means true.
     * createTypedArrayList uses MineGiftEntity's creator and returns null when a null list was
     * written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(GiftEntity::class.java.classLoader),
        parcel.readParcelable(VoiceRoomGiftLineUser::class.java.classLoader),
        parcel.readParcelable(VoiceRoomGiftLineUserExtraCrtl::class.java.classLoader),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(MineGiftEntity),
        parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(gift, flags)
        parcel.writeParcelable(sendGift, flags)
        parcel.writeParcelable(extraCrtl, flags)
        parcel.writeString(batterFlag)
        parcel.writeInt(isNobilityAnimation)
        // Stored as 1 or 0 to match the byte read in the parcel constructor.
        parcel.writeByte(if (isLotteryBag) 1 else 0)
        parcel.writeTypedList(gifts)
        parcel.writeInt(isAuctionGift)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceRoomGiftLineEntity> {
        override fun createFromParcel(parcel: Parcel): VoiceRoomGiftLineEntity {
            return VoiceRoomGiftLineEntity(parcel)
        }

        override fun newArray(size: Int): Array<VoiceRoomGiftLineEntity?> {
            return arrayOfNulls(size)
        }
    }
}
