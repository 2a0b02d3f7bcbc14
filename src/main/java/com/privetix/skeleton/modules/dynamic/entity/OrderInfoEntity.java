package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a customer ordered from the hunter: how many orders (orderNum) and their total price
 * (orderPriceTotal, as the server formats it).
 */
public class OrderInfoEntity implements Parcelable {
    public int orderNum;
    public String orderPriceTotal;

    public OrderInfoEntity() {
    }

    protected OrderInfoEntity(Parcel in) {
        orderNum = in.readInt();
        orderPriceTotal = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderNum);
        dest.writeString(orderPriceTotal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderInfoEntity> CREATOR = new Creator<OrderInfoEntity>() {
        @Override
        public OrderInfoEntity createFromParcel(Parcel in) {
            return new OrderInfoEntity(in);
        }

        @Override
        public OrderInfoEntity[] newArray(int size) {
            return new OrderInfoEntity[size];
        }
    };
}
