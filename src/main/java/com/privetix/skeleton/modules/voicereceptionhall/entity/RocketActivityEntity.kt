package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 语音房火箭：类型、发射状态、礼物值和高度（时间单位为秒）
 */
data class RocketActivityEntity(
        var rocketId: String = "",
        var rocketType: Int = 0,
        var launchStatus: Int = 0,
        var prepareScore: Int = 0,
        var giftScore: Int = 0,
        var giftScoreFormat: String = "",
        var height: Int = 0,
        var endTimeFormat: Int = 0,
        var useDouble: Int = 0,
        var createTime: Long = 0L
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString() ?: "",
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(rocketId)
        writeInt(rocketType)
        writeInt(launchStatus)
        writeInt(prepareScore)
        writeInt(giftScore)
        writeString(giftScoreFormat)
        writeInt(height)
        writeInt(endTimeFormat)
        writeInt(useDouble)
        writeLong(createTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<RocketActivityEntity> {
        override fun createFromParcel(source: Parcel): RocketActivityEntity = RocketActivityEntity(source)

        override fun newArray(size: Int): Array<RocketActivityEntity?> = arrayOfNulls(size)
    }
}
