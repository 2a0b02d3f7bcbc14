package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 嘉年华榜单详情；调用方只传递它，不读取其中的字段
 */
class CarnivalRankInfo() : Parcelable {
    @Suppress("UNUSED_PARAMETER")
    constructor(source: Parcel) : this()

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CarnivalRankInfo> {
        override fun createFromParcel(source: Parcel): CarnivalRankInfo = CarnivalRankInfo(source)

        override fun newArray(size: Int): Array<CarnivalRankInfo?> = arrayOfNulls(size)
    }
}
