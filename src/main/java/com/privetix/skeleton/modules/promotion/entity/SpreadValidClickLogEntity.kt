package com.privetix.skeleton.modules.promotion.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 某天的推广有效点击汇总：次数、花费文字和时间（秒）
 */
data class SpreadValidClickLogEntity(
        var totalNumber: Long = 0L,
        var totalPrice: String = "",
        var createTime: Long = 0L
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString() ?: "",
            source.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(totalNumber)
        writeString(totalPrice)
        writeLong(createTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SpreadValidClickLogEntity> {
        override fun createFromParcel(source: Parcel): SpreadValidClickLogEntity = SpreadValidClickLogEntity(source)

        override fun newArray(size: Int): Array<SpreadValidClickLogEntity?> = arrayOfNulls(size)
    }
}
