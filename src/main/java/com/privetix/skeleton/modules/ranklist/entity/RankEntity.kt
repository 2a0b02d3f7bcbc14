/*
 * Holds one bid's star, trade and gift values, with display text, a click flag and a portrait
 * list, and converts them to and from an Android Parcel.
 */
package com.privetix.skeleton.modules.ranklist.entity

import android.os.Parcel
import android.os.Parcelable

data class RankEntity(
    val bid: String,
    var starValue: Int,
    var tradeValue: Int,
    var giftValue: Int,
    var showValueText:String?,
    var allowClick : Int= 1 ,
    var threePortraits:List<String> ? =null
): Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.createStringArrayList()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bid)
        parcel.writeInt(starValue)
        parcel.writeInt(tradeValue)
        parcel.writeInt(giftValue)
        parcel.writeString(showValueText)
        parcel.writeInt(allowClick)
        // A null list is written so that createStringArrayList reads it back as null.
        parcel.writeStringList(threePortraits)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RankEntity> {
        override fun createFromParcel(parcel: Parcel): RankEntity {
            return RankEntity(parcel)
        }

        override fun newArray(size: Int): Array<RankEntity?> {
            return arrayOfNulls(size)
        }
    }

}
