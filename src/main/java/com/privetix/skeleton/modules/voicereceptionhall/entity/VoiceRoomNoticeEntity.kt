/*
 * Holds one marquee notice and makes it Parcelable: the message, sender and recipient nicknames,
 * gift icon and count, room number, limitTime, icon, lottery gift and gift list. A Parcel is read
 * back in sequence with no field names, so writeToParcel and the Parcel constructor must handle
 * the ten fields in exactly the same order.
 */
package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.GiftIconEntity

/**
 *  类描述：跑马灯消息实体
 */
data class VoiceRoomNoticeEntity(
        var msg: String,//消息
        var nickname: String,//昵称
        var toNickname: String,//被送人昵称
        var giftIcon: GiftIconEntity?= null,//礼物
        var giftNum: Int,//礼物数量
        var roomId: String,//房间号
        var limitTime: Int,//有限期
        var icon: String,
        var lotteryGift:GiftEntity?=null,//中奖礼物实体
        var gift:MutableList<GiftEntity>?=null
) : Parcelable {
    /**
     * The strings use !!, so a null string in the parcel fails here; giftIcon, lotteryGift and
     * gift may come back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(GiftIconEntity::class.java.classLoader),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readParcelable(GiftEntity::class.java.classLoader),
            parcel.createTypedArrayList(GiftEntity.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(msg)
        parcel.writeString(nickname)
        parcel.writeString(toNickname)
        parcel.writeParcelable(giftIcon, flags)
        parcel.writeInt(giftNum)
        parcel.writeString(roomId)
        parcel.writeInt(limitTime)
        parcel.writeString(icon)
        parcel.writeParcelable(lotteryGift, flags)
        // For a null list, writeTypedList writes a marker that createTypedArrayList reads back as
        // null.
        parcel.writeTypedList(gift)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceRoomNoticeEntity> {
        override fun createFromParcel(parcel: Parcel): VoiceRoomNoticeEntity {
            return VoiceRoomNoticeEntity(parcel)
        }

        override fun newArray(size: Int): Array<VoiceRoomNoticeEntity?> {
            return arrayOfNulls(size)
        }
    }
}
