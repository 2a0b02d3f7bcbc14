/*
 * Holds the state of one voice room as seen by the current user, and lets Android carry it in a
 * Parcel between components. Besides its own member entry and flags, it bundles the room,
 * background, bulletin, rankings, plugins and other nested entities. writeToParcel writes each
 * property in declaration order, and the Parcel constructor reads them back in exactly that order.
 * CREATOR is the entry point Android uses to rebuild an instance from that stream.
 */
package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

import com.privetix.skeleton.modules.nobility.entity.NobilityEntity

/**
 * extra is the only required non-null property. operate, favorRoomInfoEntity, cutInLineInfo,
 * voiceRoomBulletin and contributeRankInfo are nullable but have no default, so every caller must
 * pass them explicitly, even as null.
 */
data class VoiceRoomBaseInfoEntity(var voiceRoomMember: VoiceRoomMemberEntity? = null, //玩家自己
                                   var welcomeInfo: WelcomeInfoEntity? = null, //欢迎语信息
                                   var onlineMemberList: List<VoiceRoomMemberEntity>? = null, //当前在线的所有用户，包括座位用户和非座位用户
                                   var isCollect: Int = 0, //是否已经收藏房间,1 已经收藏，0 未收藏
                                   var isShowGoldenEgg: Int = 0, //是否显示砸金蛋权限,1 显示，0不显示
                                   var isShowIntimate: Int = 0, //是否显示亲密度成就,1 显示，0不显示
                                   var level: Int = 0, //用户在该房间的等级信息
                                   var lastOrderTs: Long = 0,
                                   var extra: VoiceRoomExtraEntity, //额外数据
                                   var voiceRoom: VoiceRoomEntity? = null, //房间信息
                                   var voiceRoomBackgroundImg: VoiceHallBackground? = null, //房间背景
                                   var operate: VoiceRoomInternalOperateEntity?, //操作按钮
                                   var favorRoomInfoEntity: FavorRoomInfoEntity?, //藏宝阁
                                   var cutInLineInfo: CutInLineInfo?, //chat下四个功能按钮
                                   var voiceRoomBulletin: VoiceRoomBulletinEntity?, //公告
                                   var contributeRankInfo: List<ContributeRankInfoEntity>?, //房间贡献榜
                                   var voiceRoomRadioRoom: VoiceRoomRadioRoomEntity? = null, //电台房
                                   var nobility: NobilityEntity? = null, //贵族
                                   var voiceRoomPlugin: List<VoiceRoomPluginEntity>? = null //插件
) : Parcelable {

    // Each read here must stay in the same position and use the matching type as its write in
    // writeToParcel. Adding, removing or reordering a property on only one side shifts every later
    // value and corrupts the rebuilt object. The !! on extra relies on its non-null declaration,
    // which means a present object is always written for it.
    constructor(parcel: Parcel) : this(parcel.readParcelable(VoiceRoomMemberEntity::class.java.classLoader),
            parcel.readParcelable(WelcomeInfoEntity::class.java.classLoader),
            parcel.createTypedArrayList(VoiceRoomMemberEntity.CREATOR),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readParcelable<VoiceRoomExtraEntity>(VoiceRoomExtraEntity::class.java.classLoader)!!,
            parcel.readParcelable(VoiceRoomEntity::class.java.classLoader),
            parcel.readParcelable(VoiceHallBackground::class.java.classLoader),
            parcel.readParcelable(VoiceRoomInternalOperateEntity::class.java.classLoader),
            parcel.readParcelable(FavorRoomInfoEntity::class.java.classLoader),
            parcel.readParcelable(CutInLineInfo::class.java.classLoader),
            parcel.readParcelable(VoiceRoomBulletinEntity::class.java.classLoader),
            mutableListOf<ContributeRankInfoEntity>().also {
                // The rank list is read into a freshly created mutable list. The rebuilt object
                // therefore always holds a non-null list here, which is empty when nothing was
                // read.
                parcel.readList(it, ContributeRankInfoEntity::class.java.classLoader)
            },
            parcel.readParcelable(VoiceRoomRadioRoomEntity::class.java.classLoader),
            parcel.readParcelable(NobilityEntity::class.java.classLoader),
            parcel.createTypedArrayList(VoiceRoomPluginEntity.CREATOR))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nested objects are written with flag 0 rather than forwarding the incoming flags.
        parcel.writeParcelable(voiceRoomMember, 0)
        parcel.writeParcelable(welcomeInfo, 0)
        parcel.writeTypedList(onlineMemberList)
        parcel.writeInt(isCollect)
        parcel.writeInt(isShowGoldenEgg)
        parcel.writeInt(isShowIntimate)
        parcel.writeInt(level)
        parcel.writeLong(lastOrderTs)
        parcel.writeParcelable(extra, 0)
        parcel.writeParcelable(voiceRoom, 0)
        parcel.writeParcelable(voiceRoomBackgroundImg, 0)
        parcel.writeParcelable(operate, 0)
        parcel.writeParcelable(favorRoomInfoEntity, 0)
        parcel.writeParcelable(cutInLineInfo, 0)
        parcel.writeParcelable(voiceRoomBulletin, 0)
        // writeList is paired with readList in the constructor, unlike the two typed lists, which
        // use writeTypedList and createTypedArrayList.
        parcel.writeList(contributeRankInfo)
        parcel.writeParcelable(voiceRoomRadioRoom, 0)
        parcel.writeParcelable(nobility, 0)
        parcel.writeTypedList(voiceRoomPlugin)
    }

    // Returns 0, which reports no special contents such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoiceRoomBaseInfoEntity> = object : Parcelable.Creator<VoiceRoomBaseInfoEntity> {
            override fun createFromParcel(parcel: Parcel): VoiceRoomBaseInfoEntity {
                return VoiceRoomBaseInfoEntity(parcel)
            }

            // Creates an array of the requested size with every element null, for Parcel code that
            // fills it in afterwards.
            override fun newArray(size: Int): Array<VoiceRoomBaseInfoEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
