/*
 * Carries one gift event between Android components as a Parcelable: who received and who sent it,
 * the room message line, the gift and its send plan, the widget type to show, report data, a cache
 * time, lottery, temporary and sent gifts, and intimacy data. The Parcel constructor and
 * writeToParcel must handle the fields in the same order, because a Parcel stores values by
 * position, not by name.
 */
package com.privetix.skeleton.modules.gift.entity

import android.os.Parcel
import android.os.Parcelable
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.intimate.entity.WatchInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineEntity

data class MineGiftEntity(
        val receiveUser: BaseUserInfo = BaseUserInfo(),//接收方
        val sendUser: BaseUserInfo = BaseUserInfo(),//发送方
        var msgBroadcast: VoiceRoomGiftLineEntity?= null,//房间内消息
        val gift: GiftEntity? = null,//礼物信息
        val giftSend: GiftSendEntity? = null,//方案信息
        var mineGiftType:Int = 1,//显示的控件类型
        var reportData:MutableList<reportDataEntity>? = null,//上报的数据
        var cacheTime:Long,
        var lotteryGift:GiftEntity? = null,//抽奖礼物获取礼物
        var sendGiftList:MutableList<GiftEntity>? = null,//礼物
        var tempGift:GiftEntity? = null,//临时礼物
        var intimateData: WatchInfoEntity? = null //亲密度
): Parcelable {
    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. The two users are
     * asserted non-null, so a parcel that holds a null user throws NullPointerException here.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(BaseUserInfo::class.java.classLoader)!!,
            parcel.readParcelable(BaseUserInfo::class.java.classLoader)!!,
            parcel.readParcelable(VoiceRoomGiftLineEntity::class.java.classLoader),
            parcel.readParcelable(GiftEntity::class.java.classLoader),
            parcel.readParcelable(GiftSendEntity::class.java.classLoader),
            parcel.readInt(),
            parcel.createTypedArrayList(reportDataEntity.CREATOR),
            parcel.readLong(),
            parcel.readParcelable(GiftEntity::class.java.classLoader),
            parcel.createTypedArrayList(GiftEntity.CREATOR),
            parcel.readParcelable(GiftEntity::class.java.classLoader),
            parcel.readParcelable(WatchInfoEntity::class.java.classLoader))

    /**
     * Any added field needs a matching read at the same position in the Parcel constructor, or
     * every later field is read from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(receiveUser, flags)
        parcel.writeParcelable(sendUser, flags)
        parcel.writeParcelable(msgBroadcast, flags)
        parcel.writeParcelable(gift, flags)
        parcel.writeParcelable(giftSend, flags)
        parcel.writeInt(mineGiftType)
        // A null list is written as a marker, and createTypedArrayList then returns null rather
        // than an empty list.
        parcel.writeTypedList(reportData)
        parcel.writeLong(cacheTime)
        parcel.writeParcelable(lotteryGift, flags)
        parcel.writeTypedList(sendGiftList)
        parcel.writeParcelable(tempGift, flags)
        parcel.writeParcelable(intimateData, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that the companion becomes the static CREATOR field Android looks up when
     * it rebuilds this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MineGiftEntity> {
        override fun createFromParcel(parcel: Parcel): MineGiftEntity {
            return MineGiftEntity(parcel)
        }

        override fun newArray(size: Int): Array<MineGiftEntity?> {
            return arrayOfNulls(size)
        }
    }

}
