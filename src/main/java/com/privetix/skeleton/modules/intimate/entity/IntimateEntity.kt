package com.privetix.skeleton.modules.intimate.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 亲密关系（守护）：双方、守护值、等级和建立时间
 */
data class IntimateEntity(
        var id: String = "",
        var bid: String = "",
        var toBid: String = "",
        var score: Int = 0,
        var scoreFormat: Float = 0f,
        var level: Int = 0,
        var createTime: Int = 0,
        var createTimeFormat: String = "",
        var createTimeDiff: Int = 0,
        var updateTime: Int = 0
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt(),
            source.readFloat(),
            source.readInt(),
            source.readInt(),
            source.readString() ?: "",
            source.readInt(),
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(bid)
        writeString(toBid)
        writeInt(score)
        writeFloat(scoreFormat)
        writeInt(level)
        writeInt(createTime)
        writeString(createTimeFormat)
        writeInt(createTimeDiff)
        writeInt(updateTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<IntimateEntity> {
        override fun createFromParcel(source: Parcel): IntimateEntity = IntimateEntity(source)

        override fun newArray(size: Int): Array<IntimateEntity?> = arrayOfNulls(size)
    }
}
