package com.privetix.skeleton.modules.weex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.promotion.entity.PromotionCouponEntity;

/**
 * A page's request to choose a red packet coupon for an order: the order price and the coupon chosen so far.
 */
public class RedCouponInfo extends BaseProtocolInfo implements Parcelable {

    private float price;
    private PromotionCouponEntity redCouponData;

    public RedCouponInfo() {
    }

    public float getPrice() {
        return price;
    }

    public PromotionCouponEntity getRedCouponData() {
        return redCouponData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.callback);
        dest.writeString(this.cbparam);
        dest.writeFloat(this.price);
        dest.writeParcelable(this.redCouponData, flags);
    }

    protected RedCouponInfo(Parcel in) {
        this.callback = in.readString();
        this.cbparam = in.readString();
        this.price = in.readFloat();
        this.redCouponData = in.readParcelable(PromotionCouponEntity.class.getClassLoader());
    }

    public static final Creator<RedCouponInfo> CREATOR = new Creator<RedCouponInfo>() {
        @Override
        public RedCouponInfo createFromParcel(Parcel source) {
            return new RedCouponInfo(source);
        }

        @Override
        public RedCouponInfo[] newArray(int size) {
            return new RedCouponInfo[size];
        }
    };
}
