package com.privetix.skeleton.modules.promotion.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The balance left in the new-user push account (PromotionInfoEntity.spreadNewWallet), in cents,
 * and whether its move to the wallet was applied for (isApply: 0 not yet, 1 applied).
 */
public class SpreadNewWallet implements Parcelable {
    public long pushNumberFormat;
    public int isApply;

    public SpreadNewWallet() {
    }

    protected SpreadNewWallet(Parcel in) {
        pushNumberFormat = in.readLong();
        isApply = in.readInt();
    }

    public long getPushNumberFormat() {
        return pushNumberFormat;
    }

    public void setApply(int apply) {
        isApply = apply;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pushNumberFormat);
        dest.writeInt(isApply);
    }

    public static final Creator<SpreadNewWallet> CREATOR = new Creator<SpreadNewWallet>() {
        @Override
        public SpreadNewWallet createFromParcel(Parcel in) {
            return new SpreadNewWallet(in);
        }

        @Override
        public SpreadNewWallet[] newArray(int size) {
            return new SpreadNewWallet[size];
        }
    };
}
