package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 语音房已开启的插件
 */
data class VoiceRoomPluginEntity(
        var type: Int = 0,
        var name: String = ""
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(type)
        writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VoiceRoomPluginEntity> {
        override fun createFromParcel(source: Parcel): VoiceRoomPluginEntity = VoiceRoomPluginEntity(source)

        override fun newArray(size: Int): Array<VoiceRoomPluginEntity?> = arrayOfNulls(size)
    }
}
