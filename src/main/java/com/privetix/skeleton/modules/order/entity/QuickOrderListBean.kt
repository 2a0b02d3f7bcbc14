/*
 * Wraps a list of quick-order entries so the whole list can be passed as one Parcelable. Each
 * element is written and read through QuickOrderItemEntity's own Parcel methods.
 */
package com.privetix.skeleton.modules.order.entity

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

data class QuickOrderListBean(
    val list: ArrayList<QuickOrderItemEntity>
) : Parcelable {
    /**
     * Rebuilds the list one element at a time with the item CREATOR. The non-null assertion throws
     * if the parcel held a null list.
     */
    constructor(source: Parcel) : this(
        source.createTypedArrayList(QuickOrderItemEntity.CREATOR)!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(list)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuickOrderListBean> =
            object : Parcelable.Creator<QuickOrderListBean> {
                override fun createFromParcel(source: Parcel): QuickOrderListBean =
                    QuickOrderListBean(source)

                override fun newArray(size: Int): Array<QuickOrderListBean?> = arrayOfNulls(size)
            }
    }
}
