package com.privetix.skeleton.modules.order.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红包（优惠券），金额单位为分，valueFormat 为元
 */
public class CouponEntity implements Parcelable {

    private int ownCouponId;
    private String name;
    private int value;
    private int valueFormat;
    private boolean selected;

    public CouponEntity() {
    }

    protected CouponEntity(Parcel in) {
        ownCouponId = in.readInt();
        name = in.readString();
        value = in.readInt();
        valueFormat = in.readInt();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ownCouponId);
        dest.writeString(name);
        dest.writeInt(value);
        dest.writeInt(valueFormat);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CouponEntity> CREATOR = new Creator<CouponEntity>() {
        @Override
        public CouponEntity createFromParcel(Parcel in) {
            return new CouponEntity(in);
        }

        @Override
        public CouponEntity[] newArray(int size) {
            return new CouponEntity[size];
        }
    };

    public int getOwnCouponId() {
        return ownCouponId;
    }

    public void setOwnCouponId(int ownCouponId) {
        this.ownCouponId = ownCouponId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValueFormat() {
        return valueFormat;
    }

    public void setValueFormat(int valueFormat) {
        this.valueFormat = valueFormat;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
