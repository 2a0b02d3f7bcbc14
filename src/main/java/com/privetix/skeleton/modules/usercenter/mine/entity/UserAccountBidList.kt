/*
 * Lets a pair of nullable strings travel in an Android Parcel, where writeToParcel and the
 * secondary constructor must use the same field order.
 */
package com.privetix.skeleton.modules.usercenter.mine.entity

import android.os.Parcel
import android.os.Parcelable

data class UserAccountBidList(val bid: String?, val hunterBid: String?) : Parcelable {
    /**
     * Reads bid and then hunterBid, matching the write order; a null written comes back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bid)
        parcel.writeString(hunterBid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserAccountBidList> {
        override fun createFromParcel(parcel: Parcel): UserAccountBidList {
            return UserAccountBidList(parcel)
        }

        override fun newArray(size: Int): Array<UserAccountBidList?> {
            return arrayOfNulls(size)
        }
    }
}
