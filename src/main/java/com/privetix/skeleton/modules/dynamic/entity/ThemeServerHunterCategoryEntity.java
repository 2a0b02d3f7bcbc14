package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A game a theme service can be opened for: the hunter's category and the system category (its
 * picture), whether the hunter may apply (allowApply 0) or the toast telling why not, whether it
 * is the selected game, its service config fields and its price limits.
 */
public class ThemeServerHunterCategoryEntity implements Parcelable {

    public HunterCategoryEntity hunterCategory;
    public HunterSystemCategoryEntity hunterSystemCategory;
    public int allowApply;
    public String allowApplyToast;
    public boolean gameSelect;
    public List<SystemThemeServiceConfigEntity> systemThemeServiceConfigList = new ArrayList<>();
    public ApplyPriceLimitEntity applyPriceLimit = new ApplyPriceLimitEntity();

    public ThemeServerHunterCategoryEntity() {
    }

    protected ThemeServerHunterCategoryEntity(Parcel in) {
        hunterCategory = in.readParcelable(HunterCategoryEntity.class.getClassLoader());
        hunterSystemCategory = in.readParcelable(HunterSystemCategoryEntity.class.getClassLoader());
        allowApply = in.readInt();
        allowApplyToast = in.readString();
        gameSelect = in.readByte() != 0;
        systemThemeServiceConfigList = in.createTypedArrayList(SystemThemeServiceConfigEntity.CREATOR);
        applyPriceLimit = in.readParcelable(ApplyPriceLimitEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(hunterCategory, flags);
        dest.writeParcelable(hunterSystemCategory, flags);
        dest.writeInt(allowApply);
        dest.writeString(allowApplyToast);
        dest.writeByte((byte) (gameSelect ? 1 : 0));
        dest.writeTypedList(systemThemeServiceConfigList);
        dest.writeParcelable(applyPriceLimit, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThemeServerHunterCategoryEntity> CREATOR = new Creator<ThemeServerHunterCategoryEntity>() {
        @Override
        public ThemeServerHunterCategoryEntity createFromParcel(Parcel in) {
            return new ThemeServerHunterCategoryEntity(in);
        }

        @Override
        public ThemeServerHunterCategoryEntity[] newArray(int size) {
            return new ThemeServerHunterCategoryEntity[size];
        }
    };
}
