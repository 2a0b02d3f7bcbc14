package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 交友房帽子样式对应的心动值区间，边界为空表示不限
 */
data class HatStyleConfig(
        var minScore: Int? = null,
        var maxScore: Int? = null
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(minScore)
        writeValue(maxScore)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<HatStyleConfig> {
        override fun createFromParcel(source: Parcel): HatStyleConfig = HatStyleConfig(source)

        override fun newArray(size: Int): Array<HatStyleConfig?> = arrayOfNulls(size)
    }
}
