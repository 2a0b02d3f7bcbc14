package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Prices of a theme service for each mode (by time, by round, by count): the price label, the
 * lowest price allowed (null: the mode is not offered) and the price the hunter set.
 */
public class ApplyPriceLimitEntity implements Parcelable {

    public Integer timeModePrice;
    public Integer timeModePriceFormat;
    public Integer userTimeModePriceFormat;
    public Integer roundModePrice;
    public Integer roundModePriceFormat;
    public Integer userRoundModePriceFormat;
    public Integer frequencyModePrice;
    public Integer frequencyModePriceFormat;
    public Integer userFrequencyModePriceFormat;

    public ApplyPriceLimitEntity() {
    }

    protected ApplyPriceLimitEntity(Parcel in) {
        ClassLoader cl = Integer.class.getClassLoader();
        timeModePrice = (Integer) in.readValue(cl);
        timeModePriceFormat = (Integer) in.readValue(cl);
        userTimeModePriceFormat = (Integer) in.readValue(cl);
        roundModePrice = (Integer) in.readValue(cl);
        roundModePriceFormat = (Integer) in.readValue(cl);
        userRoundModePriceFormat = (Integer) in.readValue(cl);
        frequencyModePrice = (Integer) in.readValue(cl);
        frequencyModePriceFormat = (Integer) in.readValue(cl);
        userFrequencyModePriceFormat = (Integer) in.readValue(cl);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(timeModePrice);
        dest.writeValue(timeModePriceFormat);
        dest.writeValue(userTimeModePriceFormat);
        dest.writeValue(roundModePrice);
        dest.writeValue(roundModePriceFormat);
        dest.writeValue(userRoundModePriceFormat);
        dest.writeValue(frequencyModePrice);
        dest.writeValue(frequencyModePriceFormat);
        dest.writeValue(userFrequencyModePriceFormat);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ApplyPriceLimitEntity)) return false;
        ApplyPriceLimitEntity that = (ApplyPriceLimitEntity) o;
        return java.util.Objects.equals(timeModePrice, that.timeModePrice)
                && java.util.Objects.equals(timeModePriceFormat, that.timeModePriceFormat)
                && java.util.Objects.equals(userTimeModePriceFormat, that.userTimeModePriceFormat)
                && java.util.Objects.equals(roundModePrice, that.roundModePrice)
                && java.util.Objects.equals(roundModePriceFormat, that.roundModePriceFormat)
                && java.util.Objects.equals(userRoundModePriceFormat, that.userRoundModePriceFormat)
                && java.util.Objects.equals(frequencyModePrice, that.frequencyModePrice)
                && java.util.Objects.equals(frequencyModePriceFormat, that.frequencyModePriceFormat)
                && java.util.Objects.equals(userFrequencyModePriceFormat, that.userFrequencyModePriceFormat);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(timeModePrice, timeModePriceFormat, userTimeModePriceFormat, roundModePrice,
                roundModePriceFormat, userRoundModePriceFormat, frequencyModePrice, frequencyModePriceFormat,
                userFrequencyModePriceFormat);
    }

    public static final Creator<ApplyPriceLimitEntity> CREATOR = new Creator<ApplyPriceLimitEntity>() {
        @Override
        public ApplyPriceLimitEntity createFromParcel(Parcel in) {
            return new ApplyPriceLimitEntity(in);
        }

        @Override
        public ApplyPriceLimitEntity[] newArray(int size) {
            return new ApplyPriceLimitEntity[size];
        }
    };
}
