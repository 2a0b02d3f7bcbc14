/*
 * Holds a price setting with two timestamps, a status value and six image strings, and makes it
 * Parcelable so Android can pass it between components. The Parcel constructor and writeToParcel
 * must stay mirror images, since a Parcel carries values without names. CREATOR is what Android
 * calls to rebuild an instance or allocate an array.
 */
package com.privetix.renvilin.homepagelib.entity

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

data class ProfessPriceConfigEntity(
        var price: Int,
        var createTime: Long,
        var updateTime: Long,
        var configStatus: Int,
        var enterPagePic: String,
        var indexEntranceBackground: String,
        var indexEntranceRightPic: String,
        var infoBarBackground: String,
        var imSenderBackground: String,
        var imAcceptBackground: String) : Parcelable {

    /**
     * Reads two ints, two longs and six strings in exactly the order writeToParcel writes them;
     * swapping any two reads shifts every later field.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readLong(),
            source.readLong(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    /**
     * Zero, because no file descriptors are written.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(price)
        writeLong(createTime)
        writeLong(updateTime)
        writeInt(configStatus)
        writeString(enterPagePic)
        writeString(indexEntranceBackground)
        writeString(indexEntranceRightPic)
        writeString(infoBarBackground)
        writeString(imSenderBackground)
        writeString(imAcceptBackground)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfessPriceConfigEntity> = object : Parcelable.Creator<ProfessPriceConfigEntity> {
            override fun createFromParcel(source: Parcel): ProfessPriceConfigEntity = ProfessPriceConfigEntity(source)
            override fun newArray(size: Int): Array<ProfessPriceConfigEntity?> = arrayOfNulls(size)
        }
    }
}
