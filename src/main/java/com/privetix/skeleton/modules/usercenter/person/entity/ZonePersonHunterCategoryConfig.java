package com.privetix.skeleton.modules.usercenter.person.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryConfigEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryConfigOptionEntity;

import java.util.List;

/**
 * One setting a hunter gave for a service (such as the game level), shown on the profile.
 */
public class ZonePersonHunterCategoryConfig implements Parcelable {

    public HunterServiceConfig hunterServiceConfig;

    /** The category's setting and the options picked for it (not parcelled). */
    public HunterSystemCategoryConfigEntity hunterSystemCategoryConfig;

    public List<HunterSystemCategoryConfigOptionEntity> hunterServiceConfigOptionList;

    public ZonePersonHunterCategoryConfig() {
    }

    protected ZonePersonHunterCategoryConfig(Parcel in) {
        hunterServiceConfig = in.readParcelable(HunterServiceConfig.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(hunterServiceConfig, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ZonePersonHunterCategoryConfig> CREATOR = new Creator<ZonePersonHunterCategoryConfig>() {
        @Override
        public ZonePersonHunterCategoryConfig createFromParcel(Parcel source) {
            return new ZonePersonHunterCategoryConfig(source);
        }

        @Override
        public ZonePersonHunterCategoryConfig[] newArray(int size) {
            return new ZonePersonHunterCategoryConfig[size];
        }
    };

    /**
     * The setting's name and the value the hunter gave.
     */
    public static class HunterServiceConfig implements Parcelable {

        public String configName;

        public String configValue;

        public HunterServiceConfig() {
        }

        protected HunterServiceConfig(Parcel in) {
            configName = in.readString();
            configValue = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(configName);
            dest.writeString(configValue);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<HunterServiceConfig> CREATOR = new Creator<HunterServiceConfig>() {
            @Override
            public HunterServiceConfig createFromParcel(Parcel source) {
                return new HunterServiceConfig(source);
            }

            @Override
            public HunterServiceConfig[] newArray(int size) {
                return new HunterServiceConfig[size];
            }
        };
    }
}
