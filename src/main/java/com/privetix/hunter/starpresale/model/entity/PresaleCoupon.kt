/*
 * Holds one presale coupon's data and lets Android pass it between components as a Parcelable.
 * writeToParcel writes fourteen values in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Adding, removing or reordering a field
 * therefore means changing both lists together.
 */
package com.privetix.hunter.starpresale.model.entity

import android.os.Parcel
import android.os.Parcelable

data class PresaleCoupon(
    /**
     * 我的优惠券id
     */
    var ownCouponId: Int = 0,
    /**
     * 优惠券名称
     */
    var name: String = "",
    /**
     * 优惠券使用条件，0无门槛
     */
    var limitValue: Int = 0,
    /**
     * 优惠券面值
     */
    var value: Int = 0,
    /**
     * 优惠券使用状态，枚举值:优惠券使用状态:0未使用1已使用2已过期3已失效
     */
    var useStatus: Int = 0,
    /**
     * 优惠券使用开始时间，单位s
     */
    var startTime: Long = 0,
    /**
     * 优惠券使用结束时间，单位s
     */
    var endTime: Long = 0,
    /**
     * 使用范围，0全部，1活动
     */
    var useRange: String = "",
    /**
     * 使用范围.activity时有此值:0订单1陪我玩2随机
     */
    var serviceType: String = "",
    /**
     * 使用范围.activity时有此值:以,分隔
     */
    var categoryIds: String = "",
    /**
     * cover图地址
     */
    var cover: String = "",
    /**
     * 优惠券面值格式化后数值，已除100(如用默认值，优先取value)
     */
    var valueFormat: Int = 0,
    /**
     * 优惠券使用条件格式化后数值，已除100(如用默认值，优先取limitValue)
     */
    var limitValueFormat: Int = 0,

    var isSelected: Boolean = false
):Parcelable {
    /**
     * Each read must match the type and position of the matching write in writeToParcel. The !!
     * turns a null string from the Parcel into a NullPointerException.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readLong(),
        source.readLong(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readInt(),
        1 == source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(ownCouponId)
        writeString(name)
        writeInt(limitValue)
        writeInt(value)
        writeInt(useStatus)
        writeLong(startTime)
        writeLong(endTime)
        writeString(useRange)
        writeString(serviceType)
        writeString(categoryIds)
        writeString(cover)
        writeInt(valueFormat)
        writeInt(limitValueFormat)
        // The Boolean is stored as an int, 1 for true and 0 for false, and the constructor
        // compares the value with 1.
        writeInt((if (isSelected) 1 else 0))
        // with returns its last expression, so Unit makes the function return Unit rather than the
        // result of the final write.
        Unit
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PresaleCoupon> = object : Parcelable.Creator<PresaleCoupon> {
            override fun createFromParcel(source: Parcel): PresaleCoupon = PresaleCoupon(source)
            override fun newArray(size: Int): Array<PresaleCoupon?> = arrayOfNulls(size)
        }
    }
}
