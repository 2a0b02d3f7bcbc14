/*
 * Bundles a balance, a minimum broadcast value, the gift list, three backpack gift lists and
 * optional nobility coin info, and makes them Parcelable. Parcel data carries no names, so the
 * Parcel constructor and writeToParcel must keep the same order. That order is long, int, four
 * typed lists, then a parcelable. The CREATOR companion builds each instance through that
 * constructor.
 */
package com.privetix.skeleton.modules.gift.entity

import android.os.Parcel
import android.os.Parcelable
import com.privetix.skeleton.modules.usercenter.mine.entity.NobilityCoinInfo

data class GiftListEntity(val balance: Long,
                          val minBroadcast: Int,
                          val giftList: List<GiftEntity>,
                          val backpackGiftList: List<GiftMyBackpackListEntity>,
                          val invalidGiftList: List<GiftMyBackpackListEntity>,
                          val popBackpackGiftList: List<GiftMyBackpackListEntity>,
                          val nobilityCoinInfo: NobilityCoinInfo?
                  ) : Parcelable {
    /**
     * Each list is rebuilt with its element type's CREATOR. The !! throws if createTypedArrayList
     * returns null, which happens when a null list was written. The nobility info is read with its
     * own class loader and may come back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readInt(),
            parcel.createTypedArrayList(GiftEntity.CREATOR)!!,
            parcel.createTypedArrayList(GiftMyBackpackListEntity.CREATOR)!!,
            parcel.createTypedArrayList(GiftMyBackpackListEntity.CREATOR)!!,
            parcel.createTypedArrayList(GiftMyBackpackListEntity.CREATOR)!!,
            parcel.readParcelable(NobilityCoinInfo::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(balance)
        parcel.writeInt(minBroadcast)
        parcel.writeTypedList(giftList)
        parcel.writeTypedList(backpackGiftList)
        parcel.writeTypedList(invalidGiftList)
        parcel.writeTypedList(popBackpackGiftList)
        // Written last to match the final readParcelable in the constructor. A null value is
        // written as a null marker and reads back as null.
        parcel.writeParcelable(nobilityCoinInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftListEntity> {
        override fun createFromParcel(parcel: Parcel): GiftListEntity {
            return GiftListEntity(parcel)
        }

        override fun newArray(size: Int): Array<GiftListEntity?> {
            return arrayOfNulls(size)
        }
    }


}
