package com.privetix.skeleton.modules.order.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One option chosen for a quick order: the config (id, name, value type) and the chosen option
 * (id and text).
 */
data class Config(
        var configId: Int = 0,
        var optionId: Int = 0,
        var configName: String = "",
        var valueType: String = "",
        var option: String = ""
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(configId)
        writeInt(optionId)
        writeString(configName)
        writeString(valueType)
        writeString(option)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Config> {
        override fun createFromParcel(source: Parcel): Config = Config(source)

        override fun newArray(size: Int): Array<Config?> = arrayOfNulls(size)
    }
}
