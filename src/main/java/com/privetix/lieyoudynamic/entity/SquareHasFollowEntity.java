/*
 * Carries a single int flag, hasFollow, between Android components as a Parcelable, and rebuilds
 * it through CREATOR and the protected Parcel constructor.
 */
package com.privetix.lieyoudynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SquareHasFollowEntity implements Parcelable {

    public int hasFollow;



    /**
     * Reads the one int that writeToParcel writes, so any field added later must be read and
     * written in the same order.
     */
    protected SquareHasFollowEntity(Parcel in) {
        hasFollow = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hasFollow);
    }

    public static final Creator<SquareHasFollowEntity> CREATOR = new Creator<SquareHasFollowEntity>() {
        @Override
        public SquareHasFollowEntity createFromParcel(Parcel in) {
            return new SquareHasFollowEntity(in);
        }

        @Override
        public SquareHasFollowEntity[] newArray(int size) {
            return new SquareHasFollowEntity[size];
        }
    };
}
