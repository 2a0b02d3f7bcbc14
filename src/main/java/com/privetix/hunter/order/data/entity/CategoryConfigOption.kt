/*
 * Holds one selectable option of a category config, with its weight, label, two per-mode prices
 * and tip, and carries it through a Parcel using a hand-written constructor and writer.
 */
package com.privetix.hunter.order.data.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Description:CategoryConfigOption
 *
 * @param id               id
 * @param configId        配置的id
 * @param weight            排序权重
 * @param option           选项名称
 * @param timeModePrice      计时模式加价
 * @param roundModePrice         轮次模式加价
 * @param tips       提示语
 *
 */
data class CategoryConfigOption(
        val id: Int,
        val configId: Int,
        val weight: Int,
        val option: String,
        val timeModePrice: Int,
        val roundModePrice: Int,
        val tips: String

):Parcelable{
    /**
     * Reads values in the same order writeToParcel writes them, so changing the order on one side
     * shifts every later field; !! throws if a null string was stored.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeInt(configId)
        writeInt(weight)
        writeString(option)
        writeInt(timeModePrice)
        writeInt(roundModePrice)
        writeString(tips)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryConfigOption> = object : Parcelable.Creator<CategoryConfigOption> {
            override fun createFromParcel(source: Parcel): CategoryConfigOption = CategoryConfigOption(source)
            // Slots start null until the caller fills them.
            override fun newArray(size: Int): Array<CategoryConfigOption?> = arrayOfNulls(size)
        }
    }
}
