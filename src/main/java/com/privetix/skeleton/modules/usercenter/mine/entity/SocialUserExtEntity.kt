/*
 * Carries a user's profile extras and relationship flags, and lets Android pass them between
 * components as a Parcel. The secondary constructor reads the values in exactly the order
 * writeToParcel writes them. CREATOR calls that constructor when the system rebuilds an instance.
 * Adding, removing or reordering any field means changing both sides together, or the values will
 * shift into the wrong properties.
 */
package com.privetix.skeleton.modules.usercenter.mine.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 用户信息和与其他用户的关系的实体
 */
data class SocialUserExtEntity(var isSendGiftPrompt: Int,//自己是否在本群已送礼给对方，用来控制不确定关系时给出社交关系弹窗
                               var allowIntimateVoiceNotice: Int,//被对方加入亲密关系语音房，对方是否允许接到系统通知
                               var bid: String,//小号真实腕号
                               var voiceMood: String?,
                               var voiceDuration: Int = 0,
                               var showPicNum: Int = 0,
                               var showPic: String?,
                               var videoPic: String?,
                               var videoUrl: String?,
                               var videoId: Int = 0,
                               var intro: String?,
                               var constellation: String?,
                               var isRealPortraits: Int? = 0,
                               var macthGender: Int,
                               var macthHunter: Int,
                               var showPicFormat: List<String>?,
                               var allowInvisibleInVoiceRoom: Int = 0) : Parcelable {
    /**
     * Values are read by position only, and every argument is passed explicitly, so the primary
     * constructor's defaults never apply here. The !! on bid throws NullPointerException if that
     * slot holds a null string.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readInt(),
            parcel.readInt(),
            parcel.createStringArrayList(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(isSendGiftPrompt)
        parcel.writeInt(allowIntimateVoiceNotice)
        parcel.writeString(bid)
        parcel.writeString(voiceMood)
        parcel.writeInt(voiceDuration)
        parcel.writeInt(showPicNum)
        parcel.writeString(showPic)
        parcel.writeString(videoPic)
        parcel.writeString(videoUrl)
        parcel.writeInt(videoId)
        parcel.writeString(intro)
        parcel.writeString(constellation)
        // writeValue writes a type tag with the value, so a null isRealPortraits survives the
        // round trip. The matching readValue then returns null, and the as? cast also turns any
        // non-Int into null.
        parcel.writeValue(isRealPortraits)
        parcel.writeInt(macthGender)
        parcel.writeInt(macthHunter)
        // If a null list is written here, createStringArrayList on the read side gives back null.
        parcel.writeStringList(showPicFormat)
        parcel.writeInt(allowInvisibleInVoiceRoom)
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SocialUserExtEntity> {
        override fun createFromParcel(parcel: Parcel): SocialUserExtEntity {
            return SocialUserExtEntity(parcel)
        }

        override fun newArray(size: Int): Array<SocialUserExtEntity?> {
            return arrayOfNulls(size)
        }
    }
}
