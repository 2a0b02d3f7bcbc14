package com.privetix.skeleton.modules.order.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 订单的配置项（段位、区服、系统等）：配置 id、名称、提示和所选的值
 */
data class OrderConfig(
        var configId: Int = 0,
        var configName: String? = null,
        var tips: String? = null,
        var configValue: String? = null
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(configId)
        writeString(configName)
        writeString(tips)
        writeString(configValue)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<OrderConfig> {
        override fun createFromParcel(source: Parcel): OrderConfig = OrderConfig(source)

        override fun newArray(size: Int): Array<OrderConfig?> = arrayOfNulls(size)
    }
}
