/*
 * Holds one theme service list item and lets Android pass it as a Parcelable. writeToParcel and
 * the Parcel constructor handle all seventeen fields in one fixed order, with isMore last even
 * though it is declared first; CREATOR turns parcel data back into instances through that
 * constructor.
 */
package com.privetix.renvilin.homepagelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HomePageThemeListItemBean implements Parcelable {

    /**
     * Defaults to false; in the parcel it is stored as one byte after every other field.
     */
    public boolean isMore = false;
    public int themeServiceId;
    public String bid;
    public String categoryId;
    public String categoryName;
    public String themeName;
    public String themeIntro;
    public String timeModePrice;
    public String roundModePrice;
    public String frequencyModePrice;
    public String minPriceFormat;
    public int themeServiceStatus;
    public int sales;
    public String background;
    public String redirectUrl;
    public long createTime;
    public int operateId;

    /**
     * Leaves every field at its Java default: null strings, zero numbers and false for isMore.
     */
    public HomePageThemeListItemBean() {
    }

    protected HomePageThemeListItemBean(Parcel in) {
        themeServiceId = in.readInt();
        bid = in.readString();
        categoryId = in.readString();
        categoryName = in.readString();
        themeName = in.readString();
        themeIntro = in.readString();
        timeModePrice = in.readString();
        roundModePrice = in.readString();
        frequencyModePrice = in.readString();
        minPriceFormat = in.readString();
        themeServiceStatus = in.readInt();
        sales = in.readInt();
        background = in.readString();
        redirectUrl = in.readString();
        // createTime is the one long field, so it needs readLong to match writeLong; reading it as
        // an int would misalign every value after it.
        createTime = in.readLong();
        operateId = in.readInt();
        // Any nonzero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        isMore = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(themeServiceId);
        dest.writeString(bid);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(themeName);
        dest.writeString(themeIntro);
        dest.writeString(timeModePrice);
        dest.writeString(roundModePrice);
        dest.writeString(frequencyModePrice);
        dest.writeString(minPriceFormat);
        dest.writeInt(themeServiceStatus);
        dest.writeInt(sales);
        dest.writeString(background);
        dest.writeString(redirectUrl);
        dest.writeLong(createTime);
        dest.writeInt(operateId);
        dest.writeByte((byte) (isMore ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomePageThemeListItemBean> CREATOR = new Creator<HomePageThemeListItemBean>() {
        @Override
        public HomePageThemeListItemBean createFromParcel(Parcel in) {
            return new HomePageThemeListItemBean(in);
        }

        @Override
        public HomePageThemeListItemBean[] newArray(int size) {
            return new HomePageThemeListItemBean[size];
        }
    };
}
