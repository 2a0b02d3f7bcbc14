package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One configurable field of a theme service (its name, as the server configures it, and the
 * value the hunter gave it): how it is edited (editLimit), whether it must be filled in ("1"),
 * its word limit, hint and example.
 */
public class SystemThemeServiceConfigEntity implements Parcelable {

    public int sThemeServiceConfigId;
    public String themeConfigName;
    public String userConfigValue;
    public int editLimit;
    public String mustFillIn;
    public Integer wordLimitMax;
    public String tips;
    public String exampleTitle;
    public String exampleWord;

    public SystemThemeServiceConfigEntity() {
    }

    protected SystemThemeServiceConfigEntity(Parcel in) {
        sThemeServiceConfigId = in.readInt();
        themeConfigName = in.readString();
        userConfigValue = in.readString();
        editLimit = in.readInt();
        mustFillIn = in.readString();
        wordLimitMax = (Integer) in.readValue(Integer.class.getClassLoader());
        tips = in.readString();
        exampleTitle = in.readString();
        exampleWord = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sThemeServiceConfigId);
        dest.writeString(themeConfigName);
        dest.writeString(userConfigValue);
        dest.writeInt(editLimit);
        dest.writeString(mustFillIn);
        dest.writeValue(wordLimitMax);
        dest.writeString(tips);
        dest.writeString(exampleTitle);
        dest.writeString(exampleWord);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SystemThemeServiceConfigEntity)) return false;
        SystemThemeServiceConfigEntity that = (SystemThemeServiceConfigEntity) o;
        return sThemeServiceConfigId == that.sThemeServiceConfigId
                && editLimit == that.editLimit
                && java.util.Objects.equals(themeConfigName, that.themeConfigName)
                && java.util.Objects.equals(userConfigValue, that.userConfigValue);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(sThemeServiceConfigId, editLimit, themeConfigName, userConfigValue);
    }

    public static final Creator<SystemThemeServiceConfigEntity> CREATOR = new Creator<SystemThemeServiceConfigEntity>() {
        @Override
        public SystemThemeServiceConfigEntity createFromParcel(Parcel in) {
            return new SystemThemeServiceConfigEntity(in);
        }

        @Override
        public SystemThemeServiceConfigEntity[] newArray(int size) {
            return new SystemThemeServiceConfigEntity[size];
        }
    };
}
