/*
 * Holds one complaint order with a mutable selection flag, and makes it Parcelable. writeToParcel
 * writes the eight fields in declaration order, and CREATOR rebuilds them through the Parcel
 * constructor, which reads them back in that same order.
 */
package com.privetix.hunter.order.data.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

@SuppressLint("ParcelCreator")
data class ComplainOrder(
    val orderId: String,
    val orderTime: Long,
    val categoryName: String,
    val serviceType: String,
    val number: Int,
    val unit: String,
    val isRapid: Int,
    var isSelected: Boolean = false
) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel wrote them; a null string makes `!!` throw,
     * and isSelected is true only for a stored 1.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        (1 == parcel.readInt())
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            // Field order must match the Parcel constructor
            it.writeString(orderId)
            it.writeLong(orderTime)
            it.writeString(categoryName)
            it.writeString(serviceType)
            it.writeInt(number)
            it.writeString(unit)
            it.writeInt(isRapid)
            // Booleans travel as 1 or 0, matching the constructor's comparison with 1.
            it.writeInt(if (isSelected) 1 else 0)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ComplainOrder> {
            override fun createFromParcel(source: Parcel): ComplainOrder = ComplainOrder(source)

            override fun newArray(size: Int): Array<ComplainOrder?> = arrayOfNulls(size)
        }
    }
}
