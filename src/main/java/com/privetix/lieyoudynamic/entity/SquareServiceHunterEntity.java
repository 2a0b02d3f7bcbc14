/*
 * Carries two lists of hunter info, canService and other, between components as a Parcelable. Both
 * lists are written to the Parcel and read back through BaseHunterInfoEntity.CREATOR in the same
 * fixed order.
 */
package com.privetix.lieyoudynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;

import java.util.List;

public class SquareServiceHunterEntity implements Parcelable {


    public List<BaseHunterInfoEntity> canService;
    public List<BaseHunterInfoEntity> other;



    /**
     * Read order must mirror writeToParcel, canService first and then other. Swapping either pair
     * would silently put each list in the other's field, since both hold the same element type.
     */
    protected SquareServiceHunterEntity(Parcel in) {
        canService = in.createTypedArrayList(BaseHunterInfoEntity.CREATOR);
        other = in.createTypedArrayList(BaseHunterInfoEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(canService);
        dest.writeTypedList(other);
    }

    public static final Creator<SquareServiceHunterEntity> CREATOR = new Creator<SquareServiceHunterEntity>() {
        @Override
        public SquareServiceHunterEntity createFromParcel(Parcel in) {
            return new SquareServiceHunterEntity(in);
        }

        @Override
        public SquareServiceHunterEntity[] newArray(int size) {
            return new SquareServiceHunterEntity[size];
        }
    };
}
