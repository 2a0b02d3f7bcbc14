/*
 * Models one member of a voice room, holding profile, level, badge, seat and moderation state, and
 * lets it pass between Android components as a Parcelable. The write method puts the fields into a
 * Parcel in one fixed order, and the secondary constructor reads them back in that same order. The
 * CREATOR companion is the entry point Android uses to rebuild instances and arrays from a Parcel.
 * Any new field must be added at matching positions in both places, or every field after it will
 * be read wrongly.
 */
package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable
import com.privetix.skeleton.modules.dynamic.entity.AvatarBoxIdFormat
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity

/**
 * All properties are mutable with defaults, so an instance can be built empty and filled later;
 * seatPos starts at -1 while the other Int flags start at 0.
 */
data class VoiceRoomMemberEntity(
        var bid: String = "",
        var nickname: String = "",
        var portraits: PortraitsEntity? = null,
        var levelFormat: String = "0",
        var level: String = "0",
        var levelIcon: String = "",
        var roleType: Int = 0,
        var levelIconFormat: String = "",
        var isScheduled: Int = 0,
        var gender: Int = 0, // 性别
        var star: Float = 0f,
        var isHunter: Int = 0, // 是否是猎人
        var isVip: Int = 0, // 是否是VIP
        var isIdol: Int = 0, // 是否是爱豆
        var avatarBoxIdFormat: AvatarBoxIdFormat? = null,
        var isShowCarnivalIcon: Int = 0, //等级后面显示语音嘉年华icon
        var isShowVoiceRoomChatBg: Int = 0,
        var voiceRoomChatBgColor: String = "",
        var voiceRoomInfoText: String = "",
        var isSendGiftPrompt: Int = 0, //是否提示上麦用户礼物赠送
        var showQueueCtrl: ShowQueueCtrlEntity? = null,
        var bidFormat: String? = null,
        var enterRoomSort: Int? = 0,
        var userInfo: BaseUserInfo? = null,
        var uid: Int = 0,
        var isNoTalk: Boolean = false, //是否被禁言
        var isNoSendMessage: Boolean = false,
        var seatPos: Int = -1, //座位信息
        var isLeaveBySelf: Boolean = false, //是否是自动下麦
        var isBlack: Boolean = false,
        var nobilityInfo:NobilityInfo? = null
) : Parcelable {
    /**
     * Reads the 31 values in exactly the order writeToParcel writes them; the !! on non-null
     * strings throws if a null string is found at that position.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(PortraitsEntity::class.java.classLoader),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readFloat(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readParcelable(AvatarBoxIdFormat::class.java.classLoader),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readParcelable(ShowQueueCtrlEntity::class.java.classLoader),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readParcelable(BaseUserInfo::class.java.classLoader),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readParcelable(NobilityInfo::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bid)
        parcel.writeString(nickname)
        // Nested Parcelables may be null; writeParcelable records null, and readParcelable in the
        // constructor returns null for it.
        parcel.writeParcelable(portraits, flags)
        parcel.writeString(levelFormat)
        parcel.writeString(level)
        parcel.writeString(levelIcon)
        parcel.writeInt(roleType)
        parcel.writeString(levelIconFormat)
        parcel.writeInt(isScheduled)
        parcel.writeInt(gender)
        parcel.writeFloat(star)
        parcel.writeInt(isHunter)
        parcel.writeInt(isVip)
        parcel.writeInt(isIdol)
        parcel.writeParcelable(avatarBoxIdFormat, flags)
        parcel.writeInt(isShowCarnivalIcon)
        parcel.writeInt(isShowVoiceRoomChatBg)
        parcel.writeString(voiceRoomChatBgColor)
        parcel.writeString(voiceRoomInfoText)
        parcel.writeInt(isSendGiftPrompt)
        parcel.writeParcelable(showQueueCtrl, flags)
        // bidFormat is nullable, so the constructor reads it without !!.
        parcel.writeString(bidFormat)
        // writeValue is used because enterRoomSort is a nullable Int: it writes a type tag, so
        // null survives the round trip, and the constructor casts the result back with as? Int.
        parcel.writeValue(enterRoomSort)
        parcel.writeParcelable(userInfo, flags)
        parcel.writeInt(uid)
        // Booleans are stored as one byte, 1 or 0; on reading, any nonzero byte counts as true.
        parcel.writeByte(if (isNoTalk) 1 else 0)
        parcel.writeByte(if (isNoSendMessage) 1 else 0)
        parcel.writeInt(seatPos)
        parcel.writeByte(if (isLeaveBySelf) 1 else 0)
        parcel.writeByte(if (isBlack) 1 else 0)
        // This is the last value written, matching the last argument read in the constructor.
        parcel.writeParcelable(nobilityInfo, flags)
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a CREATOR field on Parcelable classes; naming the companion CREATOR
     * provides it.
     */
    companion object CREATOR : Parcelable.Creator<VoiceRoomMemberEntity> {
        override fun createFromParcel(parcel: Parcel): VoiceRoomMemberEntity {
            return VoiceRoomMemberEntity(parcel)
        }

        /**
         * Returns an array of nulls with the given size, which the caller then fills.
         */
        override fun newArray(size: Int): Array<VoiceRoomMemberEntity?> {
            return arrayOfNulls(size)
        }
    }
}
