package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One setting a hunter gave for a service category (such as the game level): the setting with its value, and the alias shown in its place when there is one.
 */
public class DynamicHunterServiceConfigEntity implements Parcelable {

    public HunterServiceConfig hunterServiceConfig;
    public HunterServiceConfigAlias hunterServiceConfigAlias;

    public DynamicHunterServiceConfigEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.hunterServiceConfig, flags);
        dest.writeParcelable(this.hunterServiceConfigAlias, flags);
    }

    protected DynamicHunterServiceConfigEntity(Parcel in) {
        this.hunterServiceConfig = in.readParcelable(HunterServiceConfig.class.getClassLoader());
        this.hunterServiceConfigAlias = in.readParcelable(HunterServiceConfigAlias.class.getClassLoader());
    }

    public static final Creator<DynamicHunterServiceConfigEntity> CREATOR = new Creator<DynamicHunterServiceConfigEntity>() {
        @Override
        public DynamicHunterServiceConfigEntity createFromParcel(Parcel source) {
            return new DynamicHunterServiceConfigEntity(source);
        }

        @Override
        public DynamicHunterServiceConfigEntity[] newArray(int size) {
            return new DynamicHunterServiceConfigEntity[size];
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.configName);
            dest.writeString(this.configValue);
        }

        protected HunterServiceConfig(Parcel in) {
            this.configName = in.readString();
            this.configValue = in.readString();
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

    /**
     * The text shown instead of the raw value.
     */
    public static class HunterServiceConfigAlias implements Parcelable {

        public String alias;

        public HunterServiceConfigAlias() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.alias);
        }

        protected HunterServiceConfigAlias(Parcel in) {
            this.alias = in.readString();
        }

        public static final Creator<HunterServiceConfigAlias> CREATOR = new Creator<HunterServiceConfigAlias>() {
            @Override
            public HunterServiceConfigAlias createFromParcel(Parcel source) {
                return new HunterServiceConfigAlias(source);
            }

            @Override
            public HunterServiceConfigAlias[] newArray(int size) {
                return new HunterServiceConfigAlias[size];
            }
        };
    }
}
