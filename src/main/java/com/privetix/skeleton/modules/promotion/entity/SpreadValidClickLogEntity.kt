package com.privetix.skeleton.modules.promotion.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 某天的推广有效点击汇总：次数、花费文字和时间（秒）；一次点击还带来源地和单价文字
 */
data class SpreadValidClickLogEntity(
        var totalNumber: Long = 0L,
        var totalPrice: String = "",
        var createTime: Long = 0L,
        var clickLocation: String = "",
        var unitPriceFormat: String = ""
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString() ?: "",
            source.readLong(),
            source.readString() ?: "",
            source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(totalNumber)
        writeString(totalPrice)
        writeLong(createTime)
        writeString(clickLocation)
        writeString(unitPriceFormat)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SpreadValidClickLogEntity> {
        override fun createFromParcel(source: Parcel): SpreadValidClickLogEntity = SpreadValidClickLogEntity(source)

        override fun newArray(size: Int): Array<SpreadValidClickLogEntity?> = arrayOfNulls(size)
    }
}
