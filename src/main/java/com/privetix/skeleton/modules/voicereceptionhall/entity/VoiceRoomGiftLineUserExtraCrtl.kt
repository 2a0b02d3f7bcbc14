package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 礼物跑道的展示控制：排队权重、连送次数和间隔
 */
data class VoiceRoomGiftLineUserExtraCrtl(
        var trackQueueMaxNum: MutableList<VoiceRoomGiftLineUserTrackQueueMaxNum>? = null,
        var queueWeight: Long = 0L,
        var receiverAdditionWeight: Long = 0L,
        var senderAdditionWeight: Long = 0L,
        var batterValue: Long = 0L,
        var batterCount: Long = 0L,
        var expire: Long = 0L,
        var interval: Long = 0L,
        var intervalWeight: Long = 0L,
        var curCount: Long = 0L,
        var animLoopCount: Long = 0L,
        var giftNum: Long = 0L
) : Parcelable {
    /** When the server made this gift line (ms); 0 when it sent none. */
    var createTime: Long = 0L
    /** When the gift line was last updated (its last combo), in seconds, as the all-gift list shows it. */
    var updateTime: Long = 0L

    // The gift line's display state on this device (VoiceRoomGiftLineManager); not parcelled.
    var enterTime: Long = 0L
    var isEnter: Boolean = false
    var maxDelayTime: Long = 0L
    var showAnimEnd: Boolean = false
    var showTimeEnd: Boolean = false
    var compareKey: String? = null

    constructor(source: Parcel) : this(
            source.createTypedArrayList(VoiceRoomGiftLineUserTrackQueueMaxNum.CREATOR),
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readLong()
    ) {
        createTime = source.readLong()
        updateTime = source.readLong()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(trackQueueMaxNum)
        writeLong(queueWeight)
        writeLong(receiverAdditionWeight)
        writeLong(senderAdditionWeight)
        writeLong(batterValue)
        writeLong(batterCount)
        writeLong(expire)
        writeLong(interval)
        writeLong(intervalWeight)
        writeLong(curCount)
        writeLong(animLoopCount)
        writeLong(giftNum)
        writeLong(createTime)
        writeLong(updateTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VoiceRoomGiftLineUserExtraCrtl> {
        override fun createFromParcel(source: Parcel): VoiceRoomGiftLineUserExtraCrtl = VoiceRoomGiftLineUserExtraCrtl(source)

        override fun newArray(size: Int): Array<VoiceRoomGiftLineUserExtraCrtl?> = arrayOfNulls(size)
    }
}
