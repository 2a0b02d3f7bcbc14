/*
 * Carries a title and intro text as a Parcelable. writeToParcel writes the title and then the
 * intro, and the Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.privetix.hunter.starpresale.model.entity

import android.os.Parcel
import android.os.Parcelable

data class SignUpIntro(val title: String, val intro: String) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(intro)
    }

    companion object {
        /**
         * This keeps CREATOR a static field so that the Parcelable framework can find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SignUpIntro> = object : Parcelable.Creator<SignUpIntro> {
            override fun createFromParcel(source: Parcel): SignUpIntro = SignUpIntro(source)
            override fun newArray(size: Int): Array<SignUpIntro?> = arrayOfNulls(size)
        }
    }
}
