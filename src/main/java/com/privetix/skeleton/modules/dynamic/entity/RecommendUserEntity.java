package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Marks a hunter shown as a recommended entry; passed on to the promotion statistics with the hunter.
 */
public class RecommendUserEntity implements Parcelable {

    public RecommendUserEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected RecommendUserEntity(Parcel in) {
    }

    public static final Creator<RecommendUserEntity> CREATOR = new Creator<RecommendUserEntity>() {
        @Override
        public RecommendUserEntity createFromParcel(Parcel source) {
            return new RecommendUserEntity(source);
        }

        @Override
        public RecommendUserEntity[] newArray(int size) {
            return new RecommendUserEntity[size];
        }
    };
}
