package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A theme service a hunter offers (a themed service of a category): its names, intro, lowest price, the page it opens and its picture.
 */
public class HunterThemeService implements Parcelable {

    private String themeName;
    private String themeIntro;
    private String categoryName;
    private String minPriceFormat;
    private String redirectUrl;
    private String background;

    public HunterThemeService() {
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeIntro() {
        return themeIntro;
    }

    public void setThemeIntro(String themeIntro) {
        this.themeIntro = themeIntro;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getMinPriceFormat() {
        return minPriceFormat;
    }

    public void setMinPriceFormat(String minPriceFormat) {
        this.minPriceFormat = minPriceFormat;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /** The picture the theme service shows (its share picture's background). */
    public String getBackground() {
        return background;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.themeName);
        dest.writeString(this.themeIntro);
        dest.writeString(this.categoryName);
        dest.writeString(this.minPriceFormat);
        dest.writeString(this.redirectUrl);
        dest.writeString(this.background);
    }

    protected HunterThemeService(Parcel in) {
        this.themeName = in.readString();
        this.themeIntro = in.readString();
        this.categoryName = in.readString();
        this.minPriceFormat = in.readString();
        this.redirectUrl = in.readString();
        this.background = in.readString();
    }

    public static final Creator<HunterThemeService> CREATOR = new Creator<HunterThemeService>() {
        @Override
        public HunterThemeService createFromParcel(Parcel source) {
            return new HunterThemeService(source);
        }

        @Override
        public HunterThemeService[] newArray(int size) {
            return new HunterThemeService[size];
        }
    };
}
