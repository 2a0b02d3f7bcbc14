/*
 * Carries a marquee card's message, nickname and icon, and makes it Parcelable so it can be passed
 * between Android components. The Parcel constructor reads the three strings in the same order
 * that writeToParcel writes them, and CREATOR exposes that constructor to the platform.
 */
package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 *  类描述：跑马灯卡片
 */
data class VoiceRoomMarqueeCard(var msg: String,//消息
                                var nickname: String,//昵称
                                var icon: String) : Parcelable {
    /**
     * Each read is asserted non-null, so a null string in the parcel throws here.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(msg)
        parcel.writeString(nickname)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceRoomMarqueeCard> {
        override fun createFromParcel(parcel: Parcel): VoiceRoomMarqueeCard {
            return VoiceRoomMarqueeCard(parcel)
        }

        override fun newArray(size: Int): Array<VoiceRoomMarqueeCard?> {
            return arrayOfNulls(size)
        }
    }
}
