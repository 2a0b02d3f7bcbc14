package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * 交友房配对结果：双方用户、配对类型、场景和用户所在队伍
 */
data class FavorRoomMatchEntity(
        var user: BaseUserInfo,
        var selectUser: BaseUserInfo,
        var type: Int,
        var scene: Int,
        var userTeam: Int = 0
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readParcelable(BaseUserInfo::class.java.classLoader)!!,
            source.readParcelable(BaseUserInfo::class.java.classLoader)!!,
            source.readInt(),
            source.readInt(),
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(user, flags)
        writeParcelable(selectUser, flags)
        writeInt(type)
        writeInt(scene)
        writeInt(userTeam)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FavorRoomMatchEntity> {
        override fun createFromParcel(source: Parcel): FavorRoomMatchEntity = FavorRoomMatchEntity(source)

        override fun newArray(size: Int): Array<FavorRoomMatchEntity?> = arrayOfNulls(size)
    }
}
