/*
 * Pairs an operation image URL with an optional jump target and lets both travel through a Parcel.
 * The Parcel constructor must read the string, then the nested Parcelable, in the same order
 * writeToParcel writes them.
 */
package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity

import kotlin.jvm.JvmField

/**
 * 语音房内部运营   图片地址及跳转地址
 * */
data class VoiceRoomInternalOperateEntity(

    //运营图片地址
    var imageUrl: String? = "",

    //跳转地址
    var openValue: CommonOpenValueEntity? = null) : Parcelable {

    constructor(source: Parcel) : this(
        source.readString(),
        source.readParcelable<CommonOpenValueEntity>(CommonOpenValueEntity::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(imageUrl)
        writeParcelable(openValue, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoiceRoomInternalOperateEntity> = object : Parcelable.Creator<VoiceRoomInternalOperateEntity> {
            override fun createFromParcel(source: Parcel): VoiceRoomInternalOperateEntity = VoiceRoomInternalOperateEntity(source)
            override fun newArray(size: Int): Array<VoiceRoomInternalOperateEntity?> = arrayOfNulls(size)
        }
    }
}
