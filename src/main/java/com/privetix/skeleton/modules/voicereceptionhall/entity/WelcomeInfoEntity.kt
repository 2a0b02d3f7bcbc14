package com.privetix.skeleton.modules.voicereceptionhall.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 语音房欢迎语信息（进房时随房间基础信息下发；调用方只转交，不读字段）
 */
class WelcomeInfoEntity() : Parcelable {
    constructor(source: Parcel) : this()

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WelcomeInfoEntity> {
        override fun createFromParcel(source: Parcel): WelcomeInfoEntity = WelcomeInfoEntity(source)

        override fun newArray(size: Int): Array<WelcomeInfoEntity?> = arrayOfNulls(size)
    }
}
