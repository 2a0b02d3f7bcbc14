package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity

/**
 * 礼物跑道上的送礼人、收礼人和数量
 */
data class VoiceRoomGiftLineUser(
        var sendBid: String = "",
        var sendNickName: String = "",
        var sendPortraits: PortraitsEntity? = null,
        var targetBid: String = "",
        var targetShowName: String = "",
        var giftNum: Long = 0L
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readParcelable(PortraitsEntity::class.java.classLoader),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(sendBid)
        writeString(sendNickName)
        writeParcelable(sendPortraits, flags)
        writeString(targetBid)
        writeString(targetShowName)
        writeLong(giftNum)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VoiceRoomGiftLineUser> {
        override fun createFromParcel(source: Parcel): VoiceRoomGiftLineUser = VoiceRoomGiftLineUser(source)

        override fun newArray(size: Int): Array<VoiceRoomGiftLineUser?> = arrayOfNulls(size)
    }
}
