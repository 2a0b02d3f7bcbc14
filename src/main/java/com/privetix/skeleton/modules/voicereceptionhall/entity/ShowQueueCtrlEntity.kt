package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 成员进房展示队列控制（时间单位：expire 为秒，其余为毫秒）
 */
data class ShowQueueCtrlEntity(
        var expire: Int = 0,
        var queueWeight: Int = 0,
        var fadeInSeconds: Int = 0,
        var hoverSeconds: Int = 0,
        var fadeOutSeconds: Int = 0,
        var fromVipOrContribute: Int = 0,
        @SerializedName("isShowVoiceRoomChatBg") var showVoiceRoomChatBg: Int = 0,
        var voiceRoomChatBgColor: String = "",
        var voiceRoomInfoText: String = ""
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString() ?: "",
            source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(expire)
        writeInt(queueWeight)
        writeInt(fadeInSeconds)
        writeInt(hoverSeconds)
        writeInt(fadeOutSeconds)
        writeInt(fromVipOrContribute)
        writeInt(showVoiceRoomChatBg)
        writeString(voiceRoomChatBgColor)
        writeString(voiceRoomInfoText)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ShowQueueCtrlEntity> {
        override fun createFromParcel(source: Parcel): ShowQueueCtrlEntity = ShowQueueCtrlEntity(source)

        override fun newArray(size: Int): Array<ShowQueueCtrlEntity?> = arrayOfNulls(size)
    }
}
