/*
 * Bundles the profile details for one user so the whole set can be written to a Parcel and rebuilt
 * from it. writeToParcel writes the twelve properties in declaration order, and the Parcel
 * constructor reads them back in that same order, so both lists must change together. Every field
 * except the two Int ranks may be null.
 */
package com.privetix.hunter.voicerecptionhall.model.entity

import android.os.Parcel
import android.os.Parcelable

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.dynamic.entity.HunterTagMarkEntity
import com.privetix.skeleton.modules.dynamic.entity.LabelEntity
import com.privetix.skeleton.modules.dynamic.entity.QualityIDEntity
import com.privetix.skeleton.modules.nobility.entity.NobilityEntity
import com.privetix.skeleton.modules.usercenter.person.entity.SummerActivityInfo
import com.privetix.skeleton.modules.voicereceptionhall.entity.CarnivalRankInfo

class UserInfoDialogEntity(
    var user: BaseUserInfo? = null,
    var hunter: HunterEntity? = null,
    var hunterTagMarkList: List<HunterTagMarkEntity>? = null,
    var firstCategoryId: String? = "",//一级分区id
    var categoryFormatStr: String? = "",//二级分区id
    var carnivalRankInfo: CarnivalRankInfo? = null,//嘉年华榜单详情
    var hunterOwnOperationLabel: LabelEntity? = null,
    var inDayRank: Int = 0,// 魅力榜日榜
    var inHourRank: Int = 0,// 魅力榜时榜
    val nobility: NobilityEntity?,//用户贵族信息
    var summerActivityInfo: SummerActivityInfo? = null,//用户活动自定义头像信息
    var priceNumber: QualityIDEntity?=null
) : Parcelable {
    /**
     * Reads each field in the order writeToParcel wrote it. Each nested type's class loader is
     * passed so its creator can be found. The tag list uses HunterTagMarkEntity.CREATOR instead,
     * and comes back null only if null was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(BaseUserInfo::class.java.classLoader),
        parcel.readParcelable(HunterEntity::class.java.classLoader),
        parcel.createTypedArrayList(HunterTagMarkEntity.CREATOR),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(CarnivalRankInfo::class.java.classLoader),
        parcel.readParcelable(LabelEntity::class.java.classLoader),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(NobilityEntity::class.java.classLoader),
        parcel.readParcelable(SummerActivityInfo::class.java.classLoader),
        parcel.readParcelable(QualityIDEntity::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(user, flags)
        parcel.writeParcelable(hunter, flags)
        parcel.writeTypedList(hunterTagMarkList)
        parcel.writeString(firstCategoryId)
        parcel.writeString(categoryFormatStr)
        parcel.writeParcelable(carnivalRankInfo, flags)
        parcel.writeParcelable(hunterOwnOperationLabel, flags)
        parcel.writeInt(inDayRank)
        parcel.writeInt(inHourRank)
        parcel.writeParcelable(nobility, flags)
        parcel.writeParcelable(summerActivityInfo, flags)
        parcel.writeParcelable(priceNumber,flags)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Android the static CREATOR field it looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<UserInfoDialogEntity> {
        override fun createFromParcel(parcel: Parcel): UserInfoDialogEntity {
            return UserInfoDialogEntity(parcel)
        }

        /**
         * Used when reading arrays; every slot starts null.
         */
        override fun newArray(size: Int): Array<UserInfoDialogEntity?> {
            return arrayOfNulls(size)
        }
    }
}
