/*
 * Wraps one CouponEntity so it can travel in an Android Parcel; writeToParcel stores it as a
 * nested parcelable, and the Parcel constructor, reached through CREATOR, reads it back.
 */
package com.privetix.renvilin.homepagelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.homepage.entity.CouponEntity;

public class LaunchCouponBean implements Parcelable {

    public CouponEntity coupon;

    protected LaunchCouponBean(Parcel in) {
        // The class loader resolves the coupon class name written by writeParcelable; a coupon
        // written as null reads back as null.
        coupon = in.readParcelable(CouponEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(coupon, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LaunchCouponBean> CREATOR = new Creator<LaunchCouponBean>() {
        @Override
        public LaunchCouponBean createFromParcel(Parcel in) {
            return new LaunchCouponBean(in);
        }

        @Override
        public LaunchCouponBean[] newArray(int size) {
            return new LaunchCouponBean[size];
        }
    };
}
