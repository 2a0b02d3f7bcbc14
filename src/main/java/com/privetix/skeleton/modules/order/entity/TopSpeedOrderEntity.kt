package com.privetix.skeleton.modules.order.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 光速开黑订单：游戏、所选配置、承诺标签、结果/退款/上传截图状态和下单时间（秒）
 */
data class TopSpeedOrderEntity(
        var categoryName: String = "",
        var configJson: MutableList<QuickOrderConfig> = mutableListOf(),
        var orderMark: String = "",
        var topSpeedResult: Int = 0,
        var refundStatus: Int = 0,
        var uploadStatus: Int = 0,
        var createTime: Long = 0L
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.createTypedArrayList(QuickOrderConfig.CREATOR) ?: mutableListOf(),
            source.readString() ?: "",
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(categoryName)
        writeTypedList(configJson)
        writeString(orderMark)
        writeInt(topSpeedResult)
        writeInt(refundStatus)
        writeInt(uploadStatus)
        writeLong(createTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TopSpeedOrderEntity> {
        override fun createFromParcel(source: Parcel): TopSpeedOrderEntity = TopSpeedOrderEntity(source)

        override fun newArray(size: Int): Array<TopSpeedOrderEntity?> = arrayOfNulls(size)
    }
}
