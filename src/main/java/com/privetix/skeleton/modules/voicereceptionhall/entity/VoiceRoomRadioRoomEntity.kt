package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 电台房信息：当前话题
 */
data class VoiceRoomRadioRoomEntity(
        var topic: String = ""
) : Parcelable {
    constructor(source: Parcel) : this(source.readString() ?: "")

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(topic)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VoiceRoomRadioRoomEntity> {
        override fun createFromParcel(source: Parcel): VoiceRoomRadioRoomEntity = VoiceRoomRadioRoomEntity(source)

        override fun newArray(size: Int): Array<VoiceRoomRadioRoomEntity?> = arrayOfNulls(size)
    }
}
