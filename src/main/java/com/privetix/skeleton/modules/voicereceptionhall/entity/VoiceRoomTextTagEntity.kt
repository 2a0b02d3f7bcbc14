package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 语音房文字标签：文字、颜色和图标
 */
data class VoiceRoomTextTagEntity(
        var tagTitle: String = "",
        var tagColor: String = "",
        var tagIcon: String = ""
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(tagTitle)
        writeString(tagColor)
        writeString(tagIcon)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VoiceRoomTextTagEntity> {
        override fun createFromParcel(source: Parcel): VoiceRoomTextTagEntity = VoiceRoomTextTagEntity(source)

        override fun newArray(size: Int): Array<VoiceRoomTextTagEntity?> = arrayOfNulls(size)
    }
}
