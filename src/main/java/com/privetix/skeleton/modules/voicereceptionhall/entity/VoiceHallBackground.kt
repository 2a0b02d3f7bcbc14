package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 语音房背景图：id 为 "0" 表示默认背景；imgFormat 为不同屏幕比例的图片地址
 */
data class VoiceHallBackground(
        var id: String = "",
        var imgFormat: ImgFormat = ImgFormat(),
        var isSelect: Boolean = false
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readParcelable(ImgFormat::class.java.classLoader) ?: ImgFormat(),
            source.readInt() == 1
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeParcelable(imgFormat, flags)
        writeInt(if (isSelect) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VoiceHallBackground> {
        override fun createFromParcel(source: Parcel): VoiceHallBackground = VoiceHallBackground(source)

        override fun newArray(size: Int): Array<VoiceHallBackground?> = arrayOfNulls(size)
    }

    /**
     * 背景图地址，按屏幕宽高比选用
     */
    data class ImgFormat(
            var android_720_1280: String = "",
            var android_1080_2160: String = ""
    ) : Parcelable {
        constructor(source: Parcel) : this(
                source.readString() ?: "",
                source.readString() ?: ""
        )

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(android_720_1280)
            writeString(android_1080_2160)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<ImgFormat> {
            override fun createFromParcel(source: Parcel): ImgFormat = ImgFormat(source)

            override fun newArray(size: Int): Array<ImgFormat?> = arrayOfNulls(size)
        }
    }
}
