/*
 * Holds one customer service job record and lets Android pass it between components inside a
 * Parcel. The Parcel constructor reads the fields in the same order that writeToParcel writes
 * them, and CREATOR rebuilds instances through that constructor.
 */
package com.privetix.hunter.order.data.entity

import android.os.Parcel
import android.os.Parcelable

data class ImCustomerServiceJobEntity(
    var id: String,
    var bid: String,
    var serviceAgent: String,
    var startTime: Long,
    var endTime: Long,
    var score: Int,
    var scoreDesc: String,
    var scoreReason: String,
    var scoreReasonFormat: ArrayList<String>,
    var status: Int,
    var jobRemark: String,
    var phoneModel: String,
    var networkType: String,
    var createTime: Long,
    var updateTime: Long,
    var questionType: Int
) : Parcelable {
    /**
     * Each read must match writeToParcel in type and position, because a Parcel holds no field
     * names; adding, removing or reordering a property on only one side shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(bid)
        parcel.writeString(serviceAgent)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeInt(score)
        parcel.writeString(scoreDesc)
        parcel.writeString(scoreReason)
        // Written as a string list so that createStringArrayList in the Parcel constructor can
        // rebuild it as an ArrayList.
        parcel.writeStringList(scoreReasonFormat)
        parcel.writeInt(status)
        parcel.writeString(jobRemark)
        parcel.writeString(phoneModel)
        parcel.writeString(networkType)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
        parcel.writeInt(questionType)
    }

    /**
     * Zero means no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the Parcelable creator under the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<ImCustomerServiceJobEntity> {
        override fun createFromParcel(parcel: Parcel): ImCustomerServiceJobEntity {
            return ImCustomerServiceJobEntity(parcel)
        }

        /**
         * Returns an array whose slots are all null.
         */
        override fun newArray(size: Int): Array<ImCustomerServiceJobEntity?> {
            return arrayOfNulls(size)
        }
    }

}
