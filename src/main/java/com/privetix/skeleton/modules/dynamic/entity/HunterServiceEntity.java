package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One service a hunter offers in a category, with its prices per round, per time unit and per frequency (0 when that mode is not offered) and their units. isSelected is local pick state.
 */
public class HunterServiceEntity implements Parcelable {

    public int id;
    public String themeServiceId;
    public String categoryName;
    public String serviceType;
    public String serviceTypeFormat;
    public String themeName;
    public String intro;
    public int roundModePrice;
    public int timeModePrice;
    public int frequencyModePrice;
    public double roundModePriceFormat;
    public double timeModePriceFormat;
    public double frequencyModePriceFormat;
    public String roundModeUnit;
    public String timeModeUnit;
    public String frequencyModeUnit;
    public boolean isSelected;

    public HunterServiceEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.themeServiceId);
        dest.writeString(this.categoryName);
        dest.writeString(this.serviceType);
        dest.writeString(this.serviceTypeFormat);
        dest.writeString(this.themeName);
        dest.writeString(this.intro);
        dest.writeInt(this.roundModePrice);
        dest.writeInt(this.timeModePrice);
        dest.writeInt(this.frequencyModePrice);
        dest.writeDouble(this.roundModePriceFormat);
        dest.writeDouble(this.timeModePriceFormat);
        dest.writeDouble(this.frequencyModePriceFormat);
        dest.writeString(this.roundModeUnit);
        dest.writeString(this.timeModeUnit);
        dest.writeString(this.frequencyModeUnit);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected HunterServiceEntity(Parcel in) {
        this.id = in.readInt();
        this.themeServiceId = in.readString();
        this.categoryName = in.readString();
        this.serviceType = in.readString();
        this.serviceTypeFormat = in.readString();
        this.themeName = in.readString();
        this.intro = in.readString();
        this.roundModePrice = in.readInt();
        this.timeModePrice = in.readInt();
        this.frequencyModePrice = in.readInt();
        this.roundModePriceFormat = in.readDouble();
        this.timeModePriceFormat = in.readDouble();
        this.frequencyModePriceFormat = in.readDouble();
        this.roundModeUnit = in.readString();
        this.timeModeUnit = in.readString();
        this.frequencyModeUnit = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<HunterServiceEntity> CREATOR = new Creator<HunterServiceEntity>() {
        @Override
        public HunterServiceEntity createFromParcel(Parcel source) {
            return new HunterServiceEntity(source);
        }

        @Override
        public HunterServiceEntity[] newArray(int size) {
            return new HunterServiceEntity[size];
        }
    };
}
