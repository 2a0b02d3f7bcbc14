/*
 * Holds one voice-room image tag and flattens it into a Parcel so Android components can pass it
 * around. writeToParcel writes the five fields in declaration order, and the Parcel constructor
 * reads them back in exactly that order, so the two must change together.
 */
package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

/**
 * 语音房间 图片标签信息
 */
data class VoiceRoomImageTagEntity(

    //标签ID
    var id: Int,
    //标签名称
    var tagTitle: String,
    //标签背景图
    var tagImages: String,
    //标签状态
    var tagStatus: Int,
    //标签图标
    var tagIcon: String) : Parcelable {

    /**
     * Each string is asserted non-null with !!, so a parcel carrying a null string throws here
     * instead of building a tag.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(tagTitle)
        writeString(tagImages)
        writeInt(tagStatus)
        writeString(tagIcon)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoiceRoomImageTagEntity> = object : Parcelable.Creator<VoiceRoomImageTagEntity> {
            override fun createFromParcel(source: Parcel): VoiceRoomImageTagEntity = VoiceRoomImageTagEntity(source)
            override fun newArray(size: Int): Array<VoiceRoomImageTagEntity?> = arrayOfNulls(size)
        }
    }
}
