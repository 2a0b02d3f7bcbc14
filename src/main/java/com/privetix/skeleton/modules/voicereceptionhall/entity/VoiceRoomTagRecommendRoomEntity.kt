package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 房间尾部标签推荐房间: the recommendation (by its id) a room of the voice hall list is shown under.
 */
data class VoiceRoomTagRecommendRoomEntity(
        var id: Int = 0
) : Parcelable {
    constructor(source: Parcel) : this(source.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(id)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VoiceRoomTagRecommendRoomEntity> {
        override fun createFromParcel(source: Parcel): VoiceRoomTagRecommendRoomEntity = VoiceRoomTagRecommendRoomEntity(source)

        override fun newArray(size: Int): Array<VoiceRoomTagRecommendRoomEntity?> = arrayOfNulls(size)
    }
}
