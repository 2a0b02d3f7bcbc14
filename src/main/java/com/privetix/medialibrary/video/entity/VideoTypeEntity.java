/*
 * A video type item that Gson can fill from JSON, with the name field read from the "gameName"
 * key, and that can be passed between Android components as a Parcelable.
 */
package com.privetix.medialibrary.video.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoTypeEntity implements Parcelable {

    /**
     * Not read by Gson under any other key and carried through the parcel as a single byte, 1 for
     * true and 0 for false.
     */
    public boolean isSelected;
    public String icon;
    @SerializedName(value = "gameName")
    public String name;
    public String appId;
    public String gameId;
    public String status;

    public VideoTypeEntity() {
    }

    public VideoTypeEntity(String name, String appId, String gameId) {
        this.name = name;
        this.appId = appId;
        this.gameId = gameId;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; changing the order or count on
     * one side without the other puts values into the wrong fields.
     */
    protected VideoTypeEntity(Parcel in) {
        isSelected = in.readByte() != 0;
        gameId = in.readString();
        appId = in.readString();
        name = in.readString();
        icon = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(gameId);
        dest.writeString(appId);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        // 0 tells the parcel framework that no file descriptors are stored.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<VideoTypeEntity> CREATOR = new Creator<VideoTypeEntity>() {
        @Override
        public VideoTypeEntity createFromParcel(Parcel in) {
            return new VideoTypeEntity(in);
        }

        @Override
        public VideoTypeEntity[] newArray(int size) {
            return new VideoTypeEntity[size];
        }
    };
}
