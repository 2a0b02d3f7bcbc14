package com.privetix.skeleton.modules.order.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 快速下单被禁用的信息；调用方只判断它是否存在
 */
class QuickOrderBannedInfoEntity() : Parcelable {
    @Suppress("UNUSED_PARAMETER")
    constructor(source: Parcel) : this()

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<QuickOrderBannedInfoEntity> {
        override fun createFromParcel(source: Parcel): QuickOrderBannedInfoEntity = QuickOrderBannedInfoEntity(source)

        override fun newArray(size: Int): Array<QuickOrderBannedInfoEntity?> = arrayOfNulls(size)
    }
}
