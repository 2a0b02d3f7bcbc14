package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 礼物跑道队列的容量：跑道类型（1 小礼物，2 大礼物）和最多排队数
 */
data class VoiceRoomGiftLineUserTrackQueueMaxNum(
        var trackQueueType: Int = 0,
        var capacity: Int = 0
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(trackQueueType)
        writeInt(capacity)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VoiceRoomGiftLineUserTrackQueueMaxNum> {
        override fun createFromParcel(source: Parcel): VoiceRoomGiftLineUserTrackQueueMaxNum = VoiceRoomGiftLineUserTrackQueueMaxNum(source)

        override fun newArray(size: Int): Array<VoiceRoomGiftLineUserTrackQueueMaxNum?> = arrayOfNulls(size)
    }
}
