/*
 * Holds a promotion screen's messages, settings, counters and wallet data, and lets Android pass
 * it between components by flattening it into a Parcel. writeToParcel writes the twelve properties
 * in declaration order. The Parcel constructor reads them back in that same order, so adding,
 * removing or reordering a property means changing both together. The framework uses the CREATOR
 * companion to rebuild instances through that constructor.
 */
package com.privetix.skeleton.modules.promotion.entity

import android.os.Parcel
import android.os.Parcelable
import com.privetix.skeleton.modules.usercenter.mine.entity.UserDataInfoEntity

data class PromotionInfoEntity(val spreadAccountMsg: String, val settingMsg: String, val spreadLogMsg: String,
                               val spreadSetting: PromotionSettingEntity,val pushNumber : Int,
                               val spreadWallet : Int, val spreadNewWallet : SpreadNewWallet?,
                               val newUserPushStatus : Int, val rank:String, val exposure:String,
                               val spreadAccountMsgDot : Int, var userDataInfo : UserDataInfoEntity? = null):Parcelable{
    /**
     * Reading is positional: each read must use the same type as the matching write. For example,
     * the fifth value is pushNumber, read as an Int because writeToParcel writes it with writeInt
     * right after spreadSetting.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readParcelable<PromotionSettingEntity>(PromotionSettingEntity::class.java.classLoader)!!,
            source.readInt(),
            source.readInt(),
            source.readParcelable<SpreadNewWallet>(SpreadNewWallet::class.java.classLoader),
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readParcelable<UserDataInfoEntity>(UserDataInfoEntity::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(spreadAccountMsg)
            writeString(settingMsg)
            writeString(spreadLogMsg)
            writeParcelable(spreadSetting, 0)
            writeInt(pushNumber)
            writeInt(spreadWallet)
            // writeParcelable records a null marker for a missing spreadNewWallet or userDataInfo,
            // so the constructor's readParcelable gives back null for them.
            writeParcelable(spreadNewWallet, 0)
            writeInt(newUserPushStatus)
            writeString(rank)
            writeString(exposure)
            writeInt(spreadAccountMsgDot)
            writeParcelable(userDataInfo, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromotionInfoEntity> = object : Parcelable.Creator<PromotionInfoEntity> {
            override fun createFromParcel(source: Parcel): PromotionInfoEntity = PromotionInfoEntity(source)
            override fun newArray(size: Int): Array<PromotionInfoEntity?> = arrayOfNulls(size)
        }
    }
}
