package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 语音房额外数据：房间黑名单和禁言表（bid -> 禁言信息）
 */
data class VoiceRoomExtraEntity(
        var blackList: List<String> = emptyList(),
        var noSendMessage: Map<String, String>? = null
) : Parcelable {
    constructor(source: Parcel) : this(
            source.createStringArrayList() ?: emptyList<String>(),
            source.readHashMap(String::class.java.classLoader) as HashMap<String, String>?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeStringList(blackList)
        writeMap(noSendMessage)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VoiceRoomExtraEntity> {
        override fun createFromParcel(source: Parcel): VoiceRoomExtraEntity = VoiceRoomExtraEntity(source)

        override fun newArray(size: Int): Array<VoiceRoomExtraEntity?> = arrayOfNulls(size)
    }
}
