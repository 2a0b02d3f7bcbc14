package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 语音房公告
 */
data class VoiceRoomBulletinEntity(
        var title: String = "",
        var content: String = ""
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(content)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VoiceRoomBulletinEntity> {
        override fun createFromParcel(source: Parcel): VoiceRoomBulletinEntity = VoiceRoomBulletinEntity(source)

        override fun newArray(size: Int): Array<VoiceRoomBulletinEntity?> = arrayOfNulls(size)
    }
}
