/*
 * Bundles a category entity, an account entity and an editing flag so they can travel through an
 * Android Parcel; writeToParcel writes the three fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.privetix.hunter.order.data.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity
import com.privetix.skeleton.modules.order.entity.CategoryAccountEntity

/**
 * @packageName com.privetix.hunter.order.data.entity
 */
@SuppressLint("ParcelCreator")
data class CategoryAccount(
        var hunterSystemCategory: HunterSystemCategoryEntity,
        val categoryAccount: CategoryAccountEntity,
        var isEditing: Boolean = false
) : Parcelable {
    /**
     * Reads must match writeToParcel's order; any nonzero byte restores isEditing as true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(HunterSystemCategoryEntity::class.java.classLoader),
            parcel.readParcelable(CategoryAccountEntity::class.java.classLoader),
            parcel.readByte() != 0.toByte())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(hunterSystemCategory, flags)
        parcel.writeParcelable(categoryAccount, flags)
        // The Boolean is stored as one byte: 1 for true, 0 for false.
        parcel.writeByte(if (isEditing) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the parcel factory through this field named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<CategoryAccount> {
        override fun createFromParcel(parcel: Parcel): CategoryAccount {
            return CategoryAccount(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<CategoryAccount?> {
            return arrayOfNulls(size)
        }
    }
}
