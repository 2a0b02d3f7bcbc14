/*
 * Parcelable bundle of a theme service, a user, a hunter and a label list, and any of the four may
 * be null. The parcel constructor must read in exactly the order writeToParcel writes: the three
 * nested parcelables first, then the typed label list.
 */
package com.privetix.skeleton.modules.homepage.entity

import android.os.Parcel
import android.os.Parcelable
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.dynamic.entity.LabelEntity

data class CategoryThemeHunterEntity(var hunterThemeService: CategoryThemeServiceEntity?, var user: BaseUserInfo?, var hunter: HunterEntity?, var Label: List<LabelEntity>?) : Parcelable {
    /**
     * createTypedArrayList rebuilds each label through LabelEntity.CREATOR and returns null when a
     * null list was written, so Label can come back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(CategoryThemeServiceEntity::class.java.classLoader),
            parcel.readParcelable(BaseUserInfo::class.java.classLoader),
            parcel.readParcelable(HunterEntity::class.java.classLoader),
            parcel.createTypedArrayList(LabelEntity.CREATOR)) {
    }

    /**
     * Builds an entity with all four fields null.
     */
    constructor() : this(null, null, null, null) {

    }

    /**
     * writeParcelable writes a null marker for a null value, which readParcelable turns back into
     * null, so missing parts survive the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(hunterThemeService, flags)
        parcel.writeParcelable(user, flags)
        parcel.writeParcelable(hunter, flags)
        parcel.writeTypedList(Label)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryThemeHunterEntity> {
        override fun createFromParcel(parcel: Parcel): CategoryThemeHunterEntity {
            return CategoryThemeHunterEntity(parcel)
        }

        override fun newArray(size: Int): Array<CategoryThemeHunterEntity?> {
            return arrayOfNulls(size)
        }
    }

}
