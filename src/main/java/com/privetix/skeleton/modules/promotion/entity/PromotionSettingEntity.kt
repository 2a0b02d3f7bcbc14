package com.privetix.skeleton.modules.promotion.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * The hunter's promotion setting inside PromotionInfoEntity: whether the promotion runs
 * (spreadStatus: 0 and -1 stopped, 1 running), whether the notice was shown (isAlert, 0 not yet)
 * and the unit price as text.
 */
data class PromotionSettingEntity(var spreadStatus: Int = 0, var isAlert: Int = 0, var unitPriceFormat: String = "") : Parcelable {

    constructor(source: Parcel) : this(source.readInt(), source.readInt(), source.readString() ?: "")

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(spreadStatus)
        dest.writeInt(isAlert)
        dest.writeString(unitPriceFormat)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromotionSettingEntity> = object : Parcelable.Creator<PromotionSettingEntity> {
            override fun createFromParcel(source: Parcel): PromotionSettingEntity = PromotionSettingEntity(source)
            override fun newArray(size: Int): Array<PromotionSettingEntity?> = arrayOfNulls(size)
        }
    }
}
