package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 运营位: the operation slot a room of the voice hall list is shown in.
 */
data class VoiceRoomOperate(
        var operateId: Int = 0
) : Parcelable {
    constructor(source: Parcel) : this(source.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(operateId)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VoiceRoomOperate> {
        override fun createFromParcel(source: Parcel): VoiceRoomOperate = VoiceRoomOperate(source)

        override fun newArray(size: Int): Array<VoiceRoomOperate?> = arrayOfNulls(size)
    }
}
