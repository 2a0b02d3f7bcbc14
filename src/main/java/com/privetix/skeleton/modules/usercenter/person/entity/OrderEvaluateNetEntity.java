package com.privetix.skeleton.modules.usercenter.person.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A profile's order-evaluation block (ZonePersonInfoEntity.orderEvaluate). Nothing in the app reads its fields, so it carries none; it only travels with the profile.
 */
public class OrderEvaluateNetEntity implements Parcelable {

    public OrderEvaluateNetEntity() {
    }

    protected OrderEvaluateNetEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderEvaluateNetEntity> CREATOR = new Creator<OrderEvaluateNetEntity>() {
        @Override
        public OrderEvaluateNetEntity createFromParcel(Parcel source) {
            return new OrderEvaluateNetEntity(source);
        }

        @Override
        public OrderEvaluateNetEntity[] newArray(int size) {
            return new OrderEvaluateNetEntity[size];
        }
    };
}
