/*
 * Holds one quick-order list entry and lets it travel inside an Android Parcel. writeToParcel and
 * the Parcel constructor must agree on the same fixed field order, because Parcel data carries no
 * field names. CREATOR calls the constructor, so an entry written on one side comes back with the
 * same values on the other. Nested entities may be null and come back as null.
 */
package com.privetix.skeleton.modules.order.entity

import android.os.Parcel
import android.os.Parcelable

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity

import kotlin.jvm.JvmField

/**
 * 快速订单列表的单个条目
 */
data class QuickOrderItemEntity(
    val systemCategory: HunterSystemCategoryEntity? = null,
    val order: OrderEntity? = null,
    val topSpeedOrder: TopSpeedOrderEntity? = null,
    val topSpeedAudit: TopSpeedAuditEntity? = null,
    val topSpeedOrderPushLog: TopSpeedOrderPushLogEntity? = null,
    var user: BaseUserInfo? = null,
    var isCurrent: Int = 0,
    var isRejecting: Boolean = false,
    var bannedInfo: QuickOrderBannedInfoEntity? = null
) : Parcelable {
    /**
     * Reads each value in exactly the order writeToParcel wrote it; adding, removing or reordering
     * a field on only one side shifts every later read.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<HunterSystemCategoryEntity>(HunterSystemCategoryEntity::class.java.classLoader),
        source.readParcelable<OrderEntity>(OrderEntity::class.java.classLoader),
        source.readParcelable<TopSpeedOrderEntity>(TopSpeedOrderEntity::class.java.classLoader),
        source.readParcelable<TopSpeedAuditEntity>(TopSpeedAuditEntity::class.java.classLoader),
        source.readParcelable<TopSpeedOrderPushLogEntity>(TopSpeedOrderPushLogEntity::class.java.classLoader),
        source.readParcelable<BaseUserInfo>(BaseUserInfo::class.java.classLoader),
        source.readInt(),
        1 == source.readInt(),
        source.readParcelable<QuickOrderBannedInfoEntity>(QuickOrderBannedInfoEntity::class.java.classLoader)
    )


    /**
     * Returns 0 because no file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(systemCategory, 0)
        writeParcelable(order, 0)
        writeParcelable(topSpeedOrder, 0)
        writeParcelable(topSpeedAudit, 0)
        writeParcelable(topSpeedOrderPushLog, 0)
        writeParcelable(user, 0)
        writeInt(isCurrent)
        // The flag is stored as an int: true becomes 1 and false becomes 0, and the reader treats
        // only 1 as true.
        writeInt((if (isRejecting) 1 else 0))
        writeParcelable(bannedInfo, 0)
        // Makes the with block return Unit, so the expression body matches the override's return
        // type.
        Unit
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, because Android looks it up by name to rebuild
         * this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<QuickOrderItemEntity> =
            object : Parcelable.Creator<QuickOrderItemEntity> {
                override fun createFromParcel(source: Parcel): QuickOrderItemEntity =
                    QuickOrderItemEntity(source)

                override fun newArray(size: Int): Array<QuickOrderItemEntity?> =
                    arrayOfNulls(size)
            }
    }
}
