/*
 * Holds the details of one sent gift and makes them Parcelable, so they can be written to and
 * rebuilt from an Android Parcel. writeToParcel writes all seventeen properties in declaration
 * order. The parcel constructor, reached through CREATOR, reads them back in that same order, so
 * both lists must always change together.
 */
package com.privetix.skeleton.modules.gift.entity

import android.os.Parcel
import android.os.Parcelable

data class SendGiftMessage(var giftId: Int = 0,
                           var id: Int = 0,
                           var giftName: String = "",
                           var giftNum: Int = 0,
                           var sender: String = "",
                           var charms: Int = 0,
                           var giftUrl: String = "",
                           var giftSvgaUrl: String = "",
                           var effect: Int = 0,
                           var scene: String = "",
                           var giftType: Int = 1,
                           var starValueText:String? ="",
                           var senderTitle:String?="",
                           var senderSubTitle:String? = "",
                           var receiverTitle:String? = "",
                           var receiverSubTitle:String? = "",
                           var lotteryGiftName:String? = ""


        ) : Parcelable {

    /**
     * Android looks up this creator by the name CREATOR to rebuild instances, and newArray returns
     * an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<SendGiftMessage> {
        override fun createFromParcel(parcel: Parcel): SendGiftMessage {
            return SendGiftMessage(parcel)
        }

        override fun newArray(size: Int): Array<SendGiftMessage?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads values by position, using readInt for Int properties and readString for strings. The
     * !! on the five non-null strings (giftName, sender, giftUrl, giftSvgaUrl, scene) throws
     * NullPointerException if the parcel holds null there. The last six String? properties accept
     * null as read.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    /**
     * This order is the parcel layout. Adding a property on one side only, or out of step with the
     * constructor, shifts every later read onto the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(giftId)
        parcel.writeInt(id)
        parcel.writeString(giftName)
        parcel.writeInt(giftNum)
        parcel.writeString(sender)
        parcel.writeInt(charms)
        parcel.writeString(giftUrl)
        parcel.writeString(giftSvgaUrl)
        parcel.writeInt(effect)
        parcel.writeString(scene)
        parcel.writeInt(giftType)
        parcel.writeString(starValueText)
        parcel.writeString(senderTitle)
        parcel.writeString(senderSubTitle)
        parcel.writeString(receiverTitle)
        parcel.writeString(receiverSubTitle)
        parcel.writeString(lotteryGiftName)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
