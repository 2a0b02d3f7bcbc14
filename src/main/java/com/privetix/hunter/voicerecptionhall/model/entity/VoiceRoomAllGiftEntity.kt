/*
 * Bundles a sender, a receiver, a gift and a VoiceRoomGiftLineUserExtraCrtl into one Parcelable
 * value. writeToParcel writes the four fields in a fixed order. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.privetix.hunter.voicerecptionhall.model.entity

import android.os.Parcel
import android.os.Parcelable

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineUserExtraCrtl

data class VoiceRoomAllGiftEntity(
    val sendUser: BaseUserInfo,
    val receiveUser: BaseUserInfo,
    val gift: GiftEntity,
    val voiceRoomGiftBatter: VoiceRoomGiftLineUserExtraCrtl

) : Parcelable {
    /**
     * Reads must follow the write order in writeToParcel. Each read is forced non-null with !!, so
     * a parcel carrying a null field throws here.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<BaseUserInfo>(BaseUserInfo::class.java.classLoader)!!,
        source.readParcelable<BaseUserInfo>(BaseUserInfo::class.java.classLoader)!!,
        source.readParcelable<GiftEntity>(GiftEntity::class.java.classLoader)!!,
        source.readParcelable<VoiceRoomGiftLineUserExtraCrtl>(VoiceRoomGiftLineUserExtraCrtl::class.java.classLoader)!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(sendUser, 0)
        writeParcelable(receiveUser, 0)
        writeParcelable(gift, 0)
        writeParcelable(voiceRoomGiftBatter, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoiceRoomAllGiftEntity> =
            object : Parcelable.Creator<VoiceRoomAllGiftEntity> {
                override fun createFromParcel(source: Parcel): VoiceRoomAllGiftEntity =
                    VoiceRoomAllGiftEntity(source)

                override fun newArray(size: Int): Array<VoiceRoomAllGiftEntity?> =
                    arrayOfNulls(size)
            }
    }
}
