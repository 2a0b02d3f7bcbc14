package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 房间贡献榜的一名用户（按名次排列）
 */
data class ContributeRankInfoEntity(
        var bid: String = ""
) : Parcelable {
    constructor(source: Parcel) : this(source.readString() ?: "")

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(bid)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ContributeRankInfoEntity> {
        override fun createFromParcel(source: Parcel): ContributeRankInfoEntity = ContributeRankInfoEntity(source)

        override fun newArray(size: Int): Array<ContributeRankInfoEntity?> = arrayOfNulls(size)
    }
}
