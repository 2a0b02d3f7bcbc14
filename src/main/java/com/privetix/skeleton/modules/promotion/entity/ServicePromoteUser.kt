package com.privetix.skeleton.modules.promotion.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 猎人服务参加的推广活动：类型（discount 折扣 / fullSent 满送 / fullSubtract 满减）和说明文案
 */
data class ServicePromoteUser(
        var discountType: String = "",
        var discountTypeMsg: String = "",
        var discountTypeText: String = ""
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(discountType)
        writeString(discountTypeMsg)
        writeString(discountTypeText)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ServicePromoteUser> {
        override fun createFromParcel(source: Parcel): ServicePromoteUser = ServicePromoteUser(source)

        override fun newArray(size: Int): Array<ServicePromoteUser?> = arrayOfNulls(size)
    }
}
