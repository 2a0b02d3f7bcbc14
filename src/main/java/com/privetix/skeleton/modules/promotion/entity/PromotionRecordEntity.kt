/*
 * Represents one promotion record row, pairing a SpreadValidClickLogEntity with a BaseUserInfo
 * along with an item type, a time tag and totals, and makes it Parcelable. Fields are written and
 * read back in the same order, and the companion object itself serves as the CREATOR the framework
 * requires.
 */
package com.privetix.skeleton.modules.promotion.entity

import android.os.Parcel
import android.os.Parcelable
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

data class PromotionRecordEntity(val spreadValidClickLog: SpreadValidClickLogEntity,
                                 val user:BaseUserInfo,
                                 var itemType : Int,
                                 val timeTag : String,
                                 var totalNumber : Long,
                                 var totalPrice :String) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(SpreadValidClickLogEntity::class.java.classLoader)!!,
        parcel.readParcelable(BaseUserInfo::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!) {
    }

    /**
     * The order here must mirror the Parcel constructor's reads: two parcelables, then an Int,
     * String, Long and String. The nested parcelables receive the caller's flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(spreadValidClickLog, flags)
        parcel.writeParcelable(user, flags)
        parcel.writeInt(itemType)
        parcel.writeString(timeTag)
        parcel.writeLong(totalNumber)
        parcel.writeString(totalPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PromotionRecordEntity> {
        override fun createFromParcel(parcel: Parcel): PromotionRecordEntity {
            return PromotionRecordEntity(parcel)
        }

        override fun newArray(size: Int): Array<PromotionRecordEntity?> {
            return arrayOfNulls(size)
        }
    }
}
