package com.privetix.skeleton.modules.homepage.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hunter's theme service: its id, theme name, title, category, lowest price (formatted),
 * background picture, sales and the page it opens.
 */
public class CategoryThemeServiceEntity implements Parcelable {

    public String themeServiceId;
    public String themeName;
    public String title;
    public int categoryId;
    public String categoryName;
    public String minPriceFormat;
    public String background;
    public String redirectUrl;
    public int sales;

    public CategoryThemeServiceEntity() {
    }

    public CategoryThemeServiceEntity(Parcel in) {
        themeServiceId = in.readString();
        themeName = in.readString();
        title = in.readString();
        categoryId = in.readInt();
        categoryName = in.readString();
        minPriceFormat = in.readString();
        background = in.readString();
        redirectUrl = in.readString();
        sales = in.readInt();
    }

    public String getThemeName() {
        return themeName;
    }

    public String getTitle() {
        return title;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getMinPriceFormat() {
        return minPriceFormat;
    }

    public String getBackground() {
        return background;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(themeServiceId);
        dest.writeString(themeName);
        dest.writeString(title);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeString(minPriceFormat);
        dest.writeString(background);
        dest.writeString(redirectUrl);
        dest.writeInt(sales);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryThemeServiceEntity> CREATOR = new Creator<CategoryThemeServiceEntity>() {
        @Override
        public CategoryThemeServiceEntity createFromParcel(Parcel source) {
            return new CategoryThemeServiceEntity(source);
        }

        @Override
        public CategoryThemeServiceEntity[] newArray(int size) {
            return new CategoryThemeServiceEntity[size];
        }
    };
}
