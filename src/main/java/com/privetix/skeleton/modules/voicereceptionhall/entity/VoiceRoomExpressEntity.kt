package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 语音房表情：priceType 0 免费，1 付费（lockExpress 为 1 时已解锁）；expressType 0 为动图表情
 */
data class VoiceRoomExpressEntity(
        var expressId: Int = 0,
        var expressName: String = "",
        var expressType: Int = 0,
        var expressLabelName: String? = null,
        var staticPic: String = "",
        var dynamicPic: String = "",
        var priceType: Int = 0,
        var lockExpress: Int = 0,
        var priceValueFormat: PriceValueFormat? = null
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString() ?: "",
            source.readInt(),
            source.readString(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt(),
            source.readInt(),
            source.readParcelable(PriceValueFormat::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(expressId)
        writeString(expressName)
        writeInt(expressType)
        writeString(expressLabelName)
        writeString(staticPic)
        writeString(dynamicPic)
        writeInt(priceType)
        writeInt(lockExpress)
        writeParcelable(priceValueFormat, flags)
    }

    override fun describeContents() = 0

    /** 1 once the animated face has played in the message list (it then shows its static picture); not parcelled. */
    var isShowAnimation: Int = 0

    companion object CREATOR : Parcelable.Creator<VoiceRoomExpressEntity> {
        override fun createFromParcel(source: Parcel): VoiceRoomExpressEntity = VoiceRoomExpressEntity(source)

        override fun newArray(size: Int): Array<VoiceRoomExpressEntity?> = arrayOfNulls(size)
    }

    /**
     * 付费表情的价格和有效天数（已格式化的文字）
     */
    data class PriceValueFormat(
            var price: String = "",
            var days: String = ""
    ) : Parcelable {
        constructor(source: Parcel) : this(
                source.readString() ?: "",
                source.readString() ?: ""
        )

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(price)
            writeString(days)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<PriceValueFormat> {
            override fun createFromParcel(source: Parcel): PriceValueFormat = PriceValueFormat(source)

            override fun newArray(size: Int): Array<PriceValueFormat?> = arrayOfNulls(size)
        }
    }
}
