package com.privetix.skeleton.modules.videodetail.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One play address of a video: the URL and the prefix (its CDN part) reported with play stats.
 */
public class PlayUrlEntity implements Parcelable {

    private String url;
    private String prefix;

    public PlayUrlEntity() {
    }

    public String getUrl() {
        return url;
    }

    public String getPrefix() {
        return prefix;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.prefix);
    }

    protected PlayUrlEntity(Parcel in) {
        this.url = in.readString();
        this.prefix = in.readString();
    }

    public static final Creator<PlayUrlEntity> CREATOR = new Creator<PlayUrlEntity>() {
        @Override
        public PlayUrlEntity createFromParcel(Parcel source) {
            return new PlayUrlEntity(source);
        }

        @Override
        public PlayUrlEntity[] newArray(int size) {
            return new PlayUrlEntity[size];
        }
    };
}
