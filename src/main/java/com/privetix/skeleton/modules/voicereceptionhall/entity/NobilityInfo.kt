package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 成员的贵族信息
 */
data class NobilityInfo(
        var nobilityLevel: Int = 0,
        var allowInvisibleInVoiceRoom: Int = 0,
        var nobilityDeadLine: Long = 0L,
        var horse: String = "",
        var horseAnimation: String = "",
        var showHorseAnimation: Int = 0
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readLong(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(nobilityLevel)
        writeInt(allowInvisibleInVoiceRoom)
        writeLong(nobilityDeadLine)
        writeString(horse)
        writeString(horseAnimation)
        writeInt(showHorseAnimation)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<NobilityInfo> {
        override fun createFromParcel(source: Parcel): NobilityInfo = NobilityInfo(source)

        override fun newArray(size: Int): Array<NobilityInfo?> = arrayOfNulls(size)
    }
}
