/*
 * Carries six gift image and animation link strings, each defaulting to empty, and makes them
 * Parcelable. The Parcel constructor and writeToParcel must use one shared field order, because
 * Parcel data holds no field names.
 */
package com.privetix.skeleton.modules.gift.entity

import android.os.Parcel
import android.os.Parcelable

data class GiftIconEntity(
        var pngS: String = "",// 小尺寸图标链接
        var pngB: String = "",// 大尺寸图标链接
        var webp: String = "", // 礼物动画链接
        var gifS : String ="",// 聊天蹦出的gif动画链接
        var gifB : String ="", // 弹幕动画链接
        var gifSwebp: String  =""//弹出页sc动画
) : Parcelable{
    /**
     * Reads the six strings in the exact order writeToParcel writes them. Reordering either side
     * silently swaps fields. The !! throws if a null string is read.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pngS)
        parcel.writeString(pngB)
        parcel.writeString(webp)
        parcel.writeString(gifS)
        parcel.writeString(gifB)
        parcel.writeString(gifSwebp)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it as the Parcelable creator. newArray returns a
     * null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<GiftIconEntity> {
        override fun createFromParcel(parcel: Parcel): GiftIconEntity {
            return GiftIconEntity(parcel)
        }

        override fun newArray(size: Int): Array<GiftIconEntity?> {
            return arrayOfNulls(size)
        }
    }


}
