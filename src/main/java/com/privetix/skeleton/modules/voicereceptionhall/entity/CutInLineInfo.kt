package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable
import com.privetix.skeleton.modules.gift.entity.GiftEntity

/**
 * 语音房插队信息：猎人和老板两条队列各自的状态、倒计时（秒）和插队礼物
 */
data class CutInLineInfo(
        var hunter: QueueInfo? = null,
        var boss: QueueInfo? = null
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readParcelable(QueueInfo::class.java.classLoader),
            source.readParcelable(QueueInfo::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(hunter, flags)
        writeParcelable(boss, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CutInLineInfo> {
        override fun createFromParcel(source: Parcel): CutInLineInfo = CutInLineInfo(source)

        override fun newArray(size: Int): Array<CutInLineInfo?> = arrayOfNulls(size)
    }

    /**
     * 一条插队队列的状态
     */
    data class QueueInfo(
            var queueStatus: Int = 0,
            var queueCountDown: Int = 0,
            var gift: GiftEntity? = null
    ) : Parcelable {
        constructor(source: Parcel) : this(
                source.readInt(),
                source.readInt(),
                source.readParcelable(GiftEntity::class.java.classLoader)
        )

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(queueStatus)
            writeInt(queueCountDown)
            writeParcelable(gift, flags)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<QueueInfo> {
            override fun createFromParcel(source: Parcel): QueueInfo = QueueInfo(source)

            override fun newArray(size: Int): Array<QueueInfo?> = arrayOfNulls(size)
        }
    }
}
