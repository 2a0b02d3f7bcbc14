/*
 * Parcelable holder for one room game setting (type, value, byBid), whose fields are written and
 * read in the same fixed order.
 */
package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

data class VoiceRoomGameConfigEntity(
        var type: Int,
        var value: Int,
        var byBid: String
) : Parcelable {
    /**
     * All three fields are non-null, so plain readInt is used, and the !! throws if the parcel
     * holds a null string where byBid should be.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(value)
        parcel.writeString(byBid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceRoomGameConfigEntity> {
        override fun createFromParcel(parcel: Parcel): VoiceRoomGameConfigEntity {
            return VoiceRoomGameConfigEntity(parcel)
        }

        override fun newArray(size: Int): Array<VoiceRoomGameConfigEntity?> {
            return arrayOfNulls(size)
        }
    }

}
