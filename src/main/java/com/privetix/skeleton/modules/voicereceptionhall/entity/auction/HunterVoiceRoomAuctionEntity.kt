package com.privetix.skeleton.modules.voicereceptionhall.entity.auction

import android.os.Parcel
import android.os.Parcelable

/**
 * 语音房的一场拍卖：拍品标题和说明、上拍用户、起拍与封顶礼物数、状态，以及当前状态剩余的秒数。
 * Written from its callers (AuctionManager, AuctionListPresenter, the auction dialogs).
 */
data class HunterVoiceRoomAuctionEntity(
        var id: String = "",
        var bid: String = "",
        var title: String = "",
        var details: String = "",
        var giftNum: Int = 0,
        var topGiftNum: Int = 0,
        var status: Int = 0,
        var timeDiff: Long = 0
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(bid)
        writeString(title)
        writeString(details)
        writeInt(giftNum)
        writeInt(topGiftNum)
        writeInt(status)
        writeLong(timeDiff)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<HunterVoiceRoomAuctionEntity> {
        override fun createFromParcel(source: Parcel): HunterVoiceRoomAuctionEntity = HunterVoiceRoomAuctionEntity(source)

        override fun newArray(size: Int): Array<HunterVoiceRoomAuctionEntity?> = arrayOfNulls(size)
    }
}
