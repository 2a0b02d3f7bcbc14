/*
 * Holds the data for one voice room and lets Android pass it between components as a Parcelable.
 * writeToParcel writes every property in declaration order, and the Parcel constructor reads them
 * back in exactly that order and with the same types. Android rebuilds instances through CREATOR.
 * Any new property must be added at the same position in both the write and the read sequence.
 * Only scoreFormat and isCollect have no default, so direct callers must always supply them.
 */
package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, equals, hashCode, copy and toString cover every constructor property. All
 * properties are var, so an instance can be changed after it is unparceled.
 */
data class VoiceRoomEntity(
        var roomId: String = "",
        var groupId: String = "",
        var cocosRoomId: String = "",
        var roomName: String = "",
        var roomIntro: String = "",
        var roomNotice: String = "",
        var roomWelcome: String = "",
        var roomIcon: String = "",
        var backgroundImgId: String = "",
        var roomStatus: String = "",
        var roomStatusFormat: Int = 0,
        var roomOnlineNum: Int = 0,
        var roomOnlineNumFormat: String = "0",
        var roomOnlineVipNum: Int = 0,
        var roomType: String = "",
        var presenterBid: String = "",
        var createTime: String = "",
        var updateTime: String = "",
        var voiceTestNumber: Int = 0,
        var singlePointNumber: Int = 0,
        var score: Long = 0,
        var scoreFormat: String,
        var diceEnabled: Int = 0,
        var expressAuthConfig: Int = 1,
        var needPassword: Int = 1,

        var isVerifiedPassword: Int = 0,
        var passwordEditable: Int = 0,
        var enterPassword: String = "",
        var isCollect: Int,
        var bindKeyword: String = "",
        //是否开放拍卖
        var openAuction:Int = 0
) : Parcelable {
    /**
     * Each readString()!! throws NullPointerException if a null string was written. writeToParcel
     * only writes these non-null String properties, so a round trip never hits it. Types must line
     * up one to one with the writes: reading an Int where a String was written would misalign
     * every later read.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,    //v.roomId
            parcel.readString()!!,    //v.groupId
            parcel.readString()!!,    //v.cocosRoomId
            parcel.readString()!!,    //v.roomName
            parcel.readString()!!,    //v.roomIntro
            parcel.readString()!!,    //v.roomNotice
            parcel.readString()!!,    //v.roomWelcome
            parcel.readString()!!,    //v.roomIcon
            parcel.readString()!!,    //v.backgroundImgId
            parcel.readString()!!,    //v.roomStatus
            parcel.readInt(),       //v.roomStatusFormat
            parcel.readInt(),       //v.roomOnlineNum
            parcel.readString()!!,    //v.roomOnlineNumFormat
            parcel.readInt(),       //v.roomOnlineVipNum
            parcel.readString()!!,    //v.roomType
            parcel.readString()!!,    //v.presenterBid
            parcel.readString()!!,    //v.createTime
            parcel.readString()!!,    //v.updateTime
            parcel.readInt(),       //v.voiceTestNumber
            parcel.readInt(),       //v.singlePointNumber
            parcel.readLong(),      //v.score
            parcel.readString()!!,    //v.scoreFormat
            parcel.readInt(),       //v.diceEnabled
            parcel.readInt(),       //v.expressAuthConfig
            parcel.readInt(),       //v.needPassword
            parcel.readInt(),       //v.isVerifiedPassword
            parcel.readInt(),       //v.passwordEditable
            parcel.readString()!!,    //v.enterPassword
            parcel.readInt(),       //v.isCollect
            parcel.readString()!!,    //v.bindKeyword
            parcel.readInt()        //v.openAuction
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(roomId)
        parcel.writeString(groupId)
        parcel.writeString(cocosRoomId)
        parcel.writeString(roomName)
        parcel.writeString(roomIntro)
        parcel.writeString(roomNotice)
        parcel.writeString(roomWelcome)
        parcel.writeString(roomIcon)
        parcel.writeString(backgroundImgId)
        parcel.writeString(roomStatus)
        parcel.writeInt(roomStatusFormat)
        parcel.writeInt(roomOnlineNum)
        parcel.writeString(roomOnlineNumFormat)
        parcel.writeInt(roomOnlineVipNum)
        parcel.writeString(roomType)
        parcel.writeString(presenterBid)
        parcel.writeString(createTime)
        parcel.writeString(updateTime)
        parcel.writeInt(voiceTestNumber)
        parcel.writeInt(singlePointNumber)
        // score is written as a Long and read with readLong. Changing only one side to Int would
        // shift every field after it.
        parcel.writeLong(score)
        parcel.writeString(scoreFormat)
        parcel.writeInt(diceEnabled)
        parcel.writeInt(expressAuthConfig)
        parcel.writeInt(needPassword)

        // The blank line above has no effect. The parcel order simply continues from needPassword.
        parcel.writeInt(isVerifiedPassword)
        parcel.writeInt(passwordEditable)
        parcel.writeString(enterPassword)
        parcel.writeInt(isCollect)
        parcel.writeString(bindKeyword)
        parcel.writeInt(openAuction)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR compiles to the static CREATOR field that Android looks up
     * to unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<VoiceRoomEntity> {
        override fun createFromParcel(parcel: Parcel): VoiceRoomEntity {
            return VoiceRoomEntity(parcel)
        }

        /**
         * The returned array holds only nulls until the caller fills it.
         */
        override fun newArray(size: Int): Array<VoiceRoomEntity?> {
            return arrayOfNulls(size)
        }
    }
}
