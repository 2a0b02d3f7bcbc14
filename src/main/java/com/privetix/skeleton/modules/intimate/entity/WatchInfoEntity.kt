package com.privetix.skeleton.modules.intimate.entity

import android.os.Parcel
import android.os.Parcelable
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.gift.entity.GiftEntity

/**
 * 守护信息：双方的亲密关系、下一等级和特权
 */
data class WatchInfoEntity(
        var intimate: IntimateEntity? = null,
        var oppositeIntimate: IntimateEntity? = null,
        var user: BaseUserInfo? = null,
        var nextLevel: Int = 0,
        var nextLevelScore: Float = 0f,
        var nextPrivilegeList: MutableList<PrivilegeEntity>? = null,
        var nextGift: GiftEntity? = null
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readParcelable(IntimateEntity::class.java.classLoader),
            source.readParcelable(IntimateEntity::class.java.classLoader),
            source.readParcelable(BaseUserInfo::class.java.classLoader),
            source.readInt(),
            source.readFloat(),
            source.createTypedArrayList(PrivilegeEntity.CREATOR),
            source.readParcelable(GiftEntity::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(intimate, flags)
        writeParcelable(oppositeIntimate, flags)
        writeParcelable(user, flags)
        writeInt(nextLevel)
        writeFloat(nextLevelScore)
        writeTypedList(nextPrivilegeList)
        writeParcelable(nextGift, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WatchInfoEntity> {
        override fun createFromParcel(source: Parcel): WatchInfoEntity = WatchInfoEntity(source)

        override fun newArray(size: Int): Array<WatchInfoEntity?> = arrayOfNulls(size)
    }
}
