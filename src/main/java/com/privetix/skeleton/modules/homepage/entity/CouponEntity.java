package com.privetix.skeleton.modules.homepage.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A red packet offered at app launch: the user's copy of it (ownCouponId), its value and the
 * least order it applies to (in yuan, 0 = any), where it can be used, when it ends (seconds),
 * the categories and service it opens, and its cover picture.
 */
public class CouponEntity implements Parcelable {

    public String ownCouponId;
    public double valueFormat;
    public double limitValueFormat;
    public String useRange;
    public long endTime;
    public String categoryIds;
    public String serviceType;
    public String cover;

    public CouponEntity() {
    }

    protected CouponEntity(Parcel in) {
        ownCouponId = in.readString();
        valueFormat = in.readDouble();
        limitValueFormat = in.readDouble();
        useRange = in.readString();
        endTime = in.readLong();
        categoryIds = in.readString();
        serviceType = in.readString();
        cover = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ownCouponId);
        dest.writeDouble(valueFormat);
        dest.writeDouble(limitValueFormat);
        dest.writeString(useRange);
        dest.writeLong(endTime);
        dest.writeString(categoryIds);
        dest.writeString(serviceType);
        dest.writeString(cover);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CouponEntity> CREATOR = new Creator<CouponEntity>() {
        @Override
        public CouponEntity createFromParcel(Parcel source) {
            return new CouponEntity(source);
        }

        @Override
        public CouponEntity[] newArray(int size) {
            return new CouponEntity[size];
        }
    };
}
