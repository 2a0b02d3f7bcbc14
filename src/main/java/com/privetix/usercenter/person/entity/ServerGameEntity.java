/*
 * Holds one selectable game entry (a selection flag, a game name and a thumbnail string) and lets
 * Android carry it between components in a Parcel; writeToParcel and the Parcel constructor must
 * handle the three fields in the same order.
 */
package com.privetix.usercenter.person.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerGameEntity implements Parcelable {

    public boolean isSelected;
    public String gameName;
    public String serverThumbnail;

    public ServerGameEntity(boolean isSelected, String gameName, String serverThumbnail) {
        this.isSelected = isSelected;
        this.gameName = gameName;
        this.serverThumbnail = serverThumbnail;
    }

    /**
     * Reads back in the exact order writeToParcel wrote: flag byte, then gameName, then
     * serverThumbnail; reordering either side would mix up the two strings.
     */
    protected ServerGameEntity(Parcel in) {
        isSelected = in.readByte() != 0;
        gameName = in.readString();
        serverThumbnail = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no boolean writer here, so the flag travels as one byte, 1 for true and 0 for
        // false.
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
        dest.writeString(this.gameName);
        dest.writeString(this.serverThumbnail);
    }

    public static final Creator<ServerGameEntity> CREATOR = new Creator<ServerGameEntity>() {
        @Override
        public ServerGameEntity createFromParcel(Parcel source) {
            return new ServerGameEntity(source);
        }

        @Override
        public ServerGameEntity[] newArray(int size) {
            return new ServerGameEntity[size];
        }
    };
}
