package com.privetix.skeleton.modules.intimate.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 守护等级特权
 */
data class PrivilegeEntity(
        var name: String = "",
        var icon: String = ""
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(icon)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PrivilegeEntity> {
        override fun createFromParcel(source: Parcel): PrivilegeEntity = PrivilegeEntity(source)

        override fun newArray(size: Int): Array<PrivilegeEntity?> = arrayOfNulls(size)
    }
}
