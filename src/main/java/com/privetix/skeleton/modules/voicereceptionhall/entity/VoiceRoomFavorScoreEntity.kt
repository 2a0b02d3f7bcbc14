/*
 * Carries one room's favor-score record across Android process or component boundaries as a
 * Parcelable. Parcel stores no field names, so the parcel constructor and writeToParcel must
 * handle the eight fields in the same order. CREATOR is the entry point the framework calls to
 * rebuild instances.
 */
package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

data class VoiceRoomFavorScoreEntity(
        val roomId: Int?,
        val bid: String?,
        val roundId: Int?,
        val favorScore: Int?,
        val favorScoreFormat: String?,
        val status: Int?,
        val createTime: Int?,
        val updateTime: Long?
) : Parcelable {
    /**
     * Each nullable number is read with readValue and a safe cast. A null written earlier comes
     * back as null, and a value of another type also becomes null rather than throwing.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Long) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(roomId)
        parcel.writeString(bid)
        parcel.writeValue(roundId)
        parcel.writeValue(favorScore)
        parcel.writeString(favorScoreFormat)
        parcel.writeValue(status)
        parcel.writeValue(createTime)
        parcel.writeValue(updateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceRoomFavorScoreEntity> {
        override fun createFromParcel(parcel: Parcel): VoiceRoomFavorScoreEntity {
            return VoiceRoomFavorScoreEntity(parcel)
        }

        override fun newArray(size: Int): Array<VoiceRoomFavorScoreEntity?> {
            return arrayOfNulls(size)
        }
    }


}
