/*
 * Pairs an IntimateEntity with a BaseUserInfo and a mutable selection flag, and makes the trio
 * Parcelable so it can travel in an Intent or Bundle; CREATOR rebuilds it through the Parcel
 * constructor.
 */
package com.privetix.usercenter.person.entity

import android.os.Parcel
import android.os.Parcelable
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.intimate.entity.IntimateEntity

data class Intimate(
    var intimate: IntimateEntity,
    var user: BaseUserInfo,
    var isSelect: Boolean = false
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; the !! throws if either nested
     * parcelable comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(IntimateEntity::class.java.classLoader)!!,
        parcel.readParcelable(BaseUserInfo::class.java.classLoader)!!,
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(intimate, flags)
        parcel.writeParcelable(user, flags)
        // The Boolean is stored as one byte, 1 or 0, matching the read side's comparison against
        // 0.
        parcel.writeByte(if (isSelect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Intimate> {
        override fun createFromParcel(parcel: Parcel): Intimate {
            return Intimate(parcel)
        }

        override fun newArray(size: Int): Array<Intimate?> {
            return arrayOfNulls(size)
        }
    }

}
