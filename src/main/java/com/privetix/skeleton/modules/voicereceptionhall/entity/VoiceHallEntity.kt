/*
 * Holds one voice hall list item: the user, the room, its operation data, tags, marquee, gift
 * notice, recommendation and rocket. It also turns the item into an Android Parcel and back. The
 * Parcel constructor reads fields in the same order that writeToParcel writes them. CREATOR sends
 * unparceling through that constructor. Equality and hashing look only at the room id, so two
 * items for the same room match even when their other fields differ.
 */
package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

data class VoiceHallEntity(
    var user: BaseUserInfo? = null,
    var voiceRoom: VoiceRoomEntity? = null,
    var voiceRoomOperate: VoiceRoomOperate? = null,
    //房间标签
    var voiceRoomImageTagList: List<VoiceRoomImageTagEntity>? = null,
    var voiceRoomTextTagList: List<VoiceRoomTextTagEntity>? = null,
    //跑马灯
    var voiceRoomMarqueeCard: VoiceRoomMarqueeCard? = null,
    //礼物广播
    var voiceRoomGiftNotice: VoiceRoomNoticeEntity? = null,
    //房间尾部标签推荐房间
    var voiceRoomTagRecommendRoom: VoiceRoomTagRecommendRoomEntity? = null,
    //活动火箭信息    null：没有火箭    非null：火箭
    var rocket: RocketActivityEntity? = null
) : Parcelable {

    /**
     * Each field is read in the same order and by the same method kind that writeToParcel uses:
     * typed-list reads for the two tag lists and readParcelable for the rest. Reordering either
     * side would shift every later field.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<BaseUserInfo>(BaseUserInfo::class.java.classLoader),
        source.readParcelable<VoiceRoomEntity>(VoiceRoomEntity::class.java.classLoader),
        source.readParcelable<VoiceRoomOperate>(VoiceRoomOperate::class.java.classLoader),
        source.createTypedArrayList(VoiceRoomImageTagEntity.CREATOR),
        source.createTypedArrayList(VoiceRoomTextTagEntity.CREATOR),
        source.readParcelable<VoiceRoomMarqueeCard>(VoiceRoomMarqueeCard::class.java.classLoader),
        source.readParcelable<VoiceRoomNoticeEntity>(VoiceRoomNoticeEntity::class.java.classLoader),
        source.readParcelable<VoiceRoomTagRecommendRoomEntity>(
            VoiceRoomTagRecommendRoomEntity::class.java.classLoader
        ),
        source.readParcelable<RocketActivityEntity>(RocketActivityEntity::class.java.classLoader)
        ) {
    }

    override fun equals(other: Any?): Boolean {
        other as VoiceHallEntity
        // Items are equal when their room ids match case-sensitively. If both sides have no room
        // or no id, String?.equals(null) returns true.
        return voiceRoom?.roomId.equals(other.voiceRoom?.roomId, false)
    }

    override fun hashCode(): Int {
        // Hashes only the room id to stay consistent with equals. A missing room or id hashes to
        // 0.
        return voiceRoom?.roomId?.hashCode()?:0
    }

    override fun describeContents() = 0

    /**
     * The incoming flags are ignored, and each nested object is written with flags 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(user, 0)
        dest.writeParcelable(voiceRoom, 0)
        dest.writeParcelable(voiceRoomOperate, 0)
        // A null list goes through writeTypedList and comes back as null from
        // createTypedArrayList.
        dest.writeTypedList(voiceRoomImageTagList)
        dest.writeTypedList(voiceRoomTextTagList)
        dest.writeParcelable(voiceRoomMarqueeCard, 0)
        dest.writeParcelable(voiceRoomGiftNotice, 0)
        dest.writeParcelable(voiceRoomTagRecommendRoom, 0)
        dest.writeParcelable(rocket, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoiceHallEntity> = object : Parcelable.Creator<VoiceHallEntity> {
            override fun createFromParcel(source: Parcel): VoiceHallEntity = VoiceHallEntity(source)
            override fun newArray(size: Int): Array<VoiceHallEntity?> = arrayOfNulls(size)
        }
    }
}
