package com.privetix.skeleton.modules.medialibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Avatar URLs of a user in several sizes, keyed normal_&lt;pixels&gt; as the server sends them.
 */
public class PortraitsEntity implements Parcelable {

    public String normal_40;
    public String normal_80;
    public String normal_140;
    public String normal_160;
    public String normal_220;
    public String normal_500;
    public String normal_1000;

    public PortraitsEntity() {
    }

    /**
     * Size level to URL: 1 = 40, 2 = 80, 3 = 160, 4 = 220, 5 = 500, any other = 1000 px.
     */
    public String getPortrait(int level) {
        switch (level) {
            case 1:
                return normal_40;
            case 2:
                return normal_80;
            case 3:
                return normal_160;
            case 4:
                return normal_220;
            case 5:
                return normal_500;
            default:
                return normal_1000;
        }
    }

    /**
     * The URL under a JSON key such as "normal_1000"; null for an unknown key.
     */
    public String get(String key) {
        if (key == null) {
            return null;
        }
        switch (key) {
            case "normal_40":
                return normal_40;
            case "normal_80":
                return normal_80;
            case "normal_140":
                return normal_140;
            case "normal_160":
                return normal_160;
            case "normal_220":
                return normal_220;
            case "normal_500":
                return normal_500;
            case "normal_1000":
                return normal_1000;
            default:
                return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.normal_40);
        dest.writeString(this.normal_80);
        dest.writeString(this.normal_140);
        dest.writeString(this.normal_160);
        dest.writeString(this.normal_220);
        dest.writeString(this.normal_500);
        dest.writeString(this.normal_1000);
    }

    protected PortraitsEntity(Parcel in) {
        this.normal_40 = in.readString();
        this.normal_80 = in.readString();
        this.normal_140 = in.readString();
        this.normal_160 = in.readString();
        this.normal_220 = in.readString();
        this.normal_500 = in.readString();
        this.normal_1000 = in.readString();
    }

    public static final Creator<PortraitsEntity> CREATOR = new Creator<PortraitsEntity>() {
        @Override
        public PortraitsEntity createFromParcel(Parcel source) {
            return new PortraitsEntity(source);
        }

        @Override
        public PortraitsEntity[] newArray(int size) {
            return new PortraitsEntity[size];
        }
    };
}
