package com.privetix.skeleton.modules.starpresale.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 星推活动的抽奖：方式（timeLimit 限时抽 / quicklyMode 拼手速）、限时时长、中奖人数（时间单位为秒）
 */
data class LotteryEntity(
        var id: Int = 0,
        var starActivityId: Int = 0,
        var lotteryMode: String = "",
        var lotteryDuration: Int = 0,
        var luckydogNum: Int = 0,
        var createTime: Long = 0L
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readString() ?: "",
            source.readInt(),
            source.readInt(),
            source.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeInt(starActivityId)
        writeString(lotteryMode)
        writeInt(lotteryDuration)
        writeInt(luckydogNum)
        writeLong(createTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<LotteryEntity> {
        override fun createFromParcel(source: Parcel): LotteryEntity = LotteryEntity(source)

        override fun newArray(size: Int): Array<LotteryEntity?> = arrayOfNulls(size)
    }
}
