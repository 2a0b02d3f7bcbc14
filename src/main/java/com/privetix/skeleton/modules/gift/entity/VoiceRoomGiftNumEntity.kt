/*
 * Pairs a gift count with its description text as a Parcelable. It writes giftNum and then
 * giftDesc, and reads them back in that same order.
 */
package com.privetix.skeleton.modules.gift.entity

import android.os.Parcel
import android.os.Parcelable

data class VoiceRoomGiftNumEntity(var giftNum:Int,var giftDesc : String):Parcelable{

    companion object CREATOR : Parcelable.Creator<VoiceRoomGiftNumEntity> {
        override fun createFromParcel(parcel: Parcel): VoiceRoomGiftNumEntity {
            return VoiceRoomGiftNumEntity(parcel)
        }

        override fun newArray(size: Int): Array<VoiceRoomGiftNumEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The !! throws NullPointerException if giftDesc is read as null. writeToParcel cannot write
     * null here because the property is non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(giftNum)
        parcel.writeString(giftDesc)
    }

    override fun describeContents(): Int {
        return 0
    }
}
