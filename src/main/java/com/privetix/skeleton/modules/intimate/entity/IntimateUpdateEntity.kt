package com.privetix.skeleton.modules.intimate.entity

import android.os.Parcel
import android.os.Parcelable
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * 守护关系升级：双方用户和升级后的守护关系
 */
data class IntimateUpdateEntity(
        var user: BaseUserInfo? = null,
        var toUserInfo: BaseUserInfo? = null,
        var intimateEntity: IntimateEntity? = null
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readParcelable(BaseUserInfo::class.java.classLoader),
            source.readParcelable(BaseUserInfo::class.java.classLoader),
            source.readParcelable(IntimateEntity::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(user, flags)
        writeParcelable(toUserInfo, flags)
        writeParcelable(intimateEntity, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<IntimateUpdateEntity> {
        override fun createFromParcel(source: Parcel): IntimateUpdateEntity = IntimateUpdateEntity(source)

        override fun newArray(size: Int): Array<IntimateUpdateEntity?> = arrayOfNulls(size)
    }
}
