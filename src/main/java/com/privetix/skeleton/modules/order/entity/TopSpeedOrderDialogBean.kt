package com.privetix.skeleton.modules.order.entity

import android.os.Parcel
import android.os.Parcelable
import com.privetix.hunter.order.data.entity.TopSpeedOptionDataEntity
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity

/**
 * A top-speed order offered to the hunter, as the grab dialog shows it: a title and the order with
 * its game category, the top-speed option the boss chose and the top-speed details.
 */
data class TopSpeedOrderDialogBean(
        var title: String,
        var content: Content
) : Parcelable {

    data class Content(
            var order: OrderEntity,
            var systemCategory: HunterSystemCategoryEntity,
            var topSpeedConfig: TopSpeedOptionDataEntity,
            var topSpeedOrder: TopSpeedOrderEntity
    ) : Parcelable {
        constructor(source: Parcel) : this(
                source.readParcelable<OrderEntity>(OrderEntity::class.java.classLoader)!!,
                source.readParcelable<HunterSystemCategoryEntity>(HunterSystemCategoryEntity::class.java.classLoader)!!,
                source.readParcelable<TopSpeedOptionDataEntity>(TopSpeedOptionDataEntity::class.java.classLoader)!!,
                source.readParcelable<TopSpeedOrderEntity>(TopSpeedOrderEntity::class.java.classLoader)!!
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(order, flags)
            dest.writeParcelable(systemCategory, flags)
            dest.writeParcelable(topSpeedConfig, flags)
            dest.writeParcelable(topSpeedOrder, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Content> = object : Parcelable.Creator<Content> {
                override fun createFromParcel(source: Parcel): Content = Content(source)
                override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
            }
        }
    }

    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readParcelable<Content>(Content::class.java.classLoader)!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeParcelable(content, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopSpeedOrderDialogBean> = object : Parcelable.Creator<TopSpeedOrderDialogBean> {
            override fun createFromParcel(source: Parcel): TopSpeedOrderDialogBean = TopSpeedOrderDialogBean(source)
            override fun newArray(size: Int): Array<TopSpeedOrderDialogBean?> = arrayOfNulls(size)
        }
    }
}
