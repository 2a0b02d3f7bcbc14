/*
 * Describes one area option of the top-speed configuration form, with its per-30-minute and
 * per-round prices and their formatted values, and makes it Parcelable so Android components can
 * pass it to each other. The Parcel constructor reads the fields back in exactly the order that
 * writeToParcel writes them. CREATOR sends every unparceling call through that constructor.
 */
package com.privetix.hunter.order.data.entity

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * File: TopSpeedOptionAreaEntity
 * Desc: 极速单配置表单项目-区域
 * <p>
 * 
 */
data class TopSpeedOptionAreaEntity(
        var id: Int,              // 配置分类id
        var configId: Int,        // 配置分类id
        var weight: Int,          // 权重
        var option: String,       // 配置名
        var status: Int,          // 1 kais
        var timeModePrice: Int,   // 30分钟价格
        var roundModePrice: Int,  // 按原价格
        var tips: String,         // 暂时不展示
        var timeModePriceFormat: Int,   // 30分钟价格 格式化后的值
        var roundModePriceFormat: Int  // 按局格式化后的值
) : Parcelable {
    /**
     * Each read must match the write order, because two Int reads swapped would silently swap
     * values. The !! on option and tips holds because those fields are non-null when written.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt()
    ) {
    }

    /**
     * Writes eight Ints and two Strings in declaration order, with the Strings in fourth and
     * eighth place.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(configId)
        parcel.writeInt(weight)
        parcel.writeString(option)
        parcel.writeInt(status)
        parcel.writeInt(timeModePrice)
        parcel.writeInt(roundModePrice)
        parcel.writeString(tips)
        parcel.writeInt(timeModePriceFormat)
        parcel.writeInt(roundModePriceFormat)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * readers look up, as in TopSpeedOptionSegmentEntity.CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<TopSpeedOptionAreaEntity> {
        override fun createFromParcel(parcel: Parcel): TopSpeedOptionAreaEntity {
            return TopSpeedOptionAreaEntity(parcel)
        }

        /**
         * Returns an array of nulls that the caller fills.
         */
        override fun newArray(size: Int): Array<TopSpeedOptionAreaEntity?> {
            return arrayOfNulls(size)
        }
    }
}
