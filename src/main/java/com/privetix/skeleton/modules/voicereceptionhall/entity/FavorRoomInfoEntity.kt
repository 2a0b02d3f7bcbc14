package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 交友房当前轮次信息
 */
data class FavorRoomInfoEntity(
        var favorRoom: FavorRoom? = null
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readParcelable(FavorRoom::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(favorRoom, flags)
    }

    override fun describeContents() = 0

    /** The guests' heart points and the guests' heart choices (read from the room info; not parcelled). */
    var favorScoreList: MutableList<VoiceRoomFavorScoreEntity>? = null
    var favorSelectedList: MutableList<FavorUserEntity>? = null

    companion object CREATOR : Parcelable.Creator<FavorRoomInfoEntity> {
        override fun createFromParcel(source: Parcel): FavorRoomInfoEntity = FavorRoomInfoEntity(source)

        override fun newArray(size: Int): Array<FavorRoomInfoEntity?> = arrayOfNulls(size)
    }

    /**
     * 轮次、阶段（2 为选择心动对象阶段）、规则文案、剩余选择时间（秒）、戴帽子的成员和样式配置
     */
    data class FavorRoom(
            var roundId: Int = 0,
            var roundStage: Int = 0,
            var favorRule: String? = null,
            var favorSelectRemainingTime: Int = 0,
            var hatBidList: String? = null,
            var hatBidListFormat: MutableList<String>? = null,
            var hatStyleConfig: MutableList<HatStyleConfig>? = null,
            var scoreStyleConfig: MutableList<ScoreStyleConfig>? = null
    ) : Parcelable {
        constructor(source: Parcel) : this(
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readInt(),
                source.readString(),
                source.createStringArrayList(),
                source.createTypedArrayList(HatStyleConfig.CREATOR),
                source.createTypedArrayList(ScoreStyleConfig.CREATOR)
        )

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(roundId)
            writeInt(roundStage)
            writeString(favorRule)
            writeInt(favorSelectRemainingTime)
            writeString(hatBidList)
            writeStringList(hatBidListFormat)
            writeTypedList(hatStyleConfig)
            writeTypedList(scoreStyleConfig)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<FavorRoom> {
            override fun createFromParcel(source: Parcel): FavorRoom = FavorRoom(source)

            override fun newArray(size: Int): Array<FavorRoom?> = arrayOfNulls(size)
        }
    }
}
