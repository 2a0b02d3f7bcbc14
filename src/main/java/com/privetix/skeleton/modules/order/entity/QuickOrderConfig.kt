package com.privetix.skeleton.modules.order.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 快速下单/光速订单的一项配置：配置名和所选选项
 */
data class QuickOrderConfig(
        var configName: String = "",
        var optionName: String = ""
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(configName)
        writeString(optionName)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<QuickOrderConfig> {
        override fun createFromParcel(source: Parcel): QuickOrderConfig = QuickOrderConfig(source)

        override fun newArray(size: Int): Array<QuickOrderConfig?> = arrayOfNulls(size)
    }
}
