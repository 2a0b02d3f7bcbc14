package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A theme service being applied for, handed from step to step of the form: the chosen game
 * (with its config fields and prices) and the values of the general fields.
 */
public class SystemThemeServiceItemEntity implements Parcelable {

    public ThemeServerHunterCategoryEntity themeServerHunterCategory;
    public List<SystemThemeServiceConfigEntity> normal;

    public SystemThemeServiceItemEntity(ThemeServerHunterCategoryEntity themeServerHunterCategory,
                                        List<SystemThemeServiceConfigEntity> normal) {
        this.themeServerHunterCategory = themeServerHunterCategory;
        this.normal = normal;
    }

    protected SystemThemeServiceItemEntity(Parcel in) {
        themeServerHunterCategory = in.readParcelable(ThemeServerHunterCategoryEntity.class.getClassLoader());
        normal = in.createTypedArrayList(SystemThemeServiceConfigEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(themeServerHunterCategory, flags);
        dest.writeTypedList(normal == null ? new ArrayList<SystemThemeServiceConfigEntity>() : normal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemThemeServiceItemEntity> CREATOR = new Creator<SystemThemeServiceItemEntity>() {
        @Override
        public SystemThemeServiceItemEntity createFromParcel(Parcel in) {
            return new SystemThemeServiceItemEntity(in);
        }

        @Override
        public SystemThemeServiceItemEntity[] newArray(int size) {
            return new SystemThemeServiceItemEntity[size];
        }
    };
}
