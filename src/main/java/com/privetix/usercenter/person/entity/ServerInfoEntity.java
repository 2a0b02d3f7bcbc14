/*
 * Holds one selectable server entry (a selection flag, a server description string and a tag name)
 * and lets Android carry it in a Parcel; writeToParcel and the Parcel constructor must agree on
 * field order.
 */
package com.privetix.usercenter.person.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerInfoEntity implements Parcelable {

    public boolean isSelected;
    public String serverInfo;
    public String tagName;

    public ServerInfoEntity(boolean isSelected, String serverInfo, String tagName) {
        this.isSelected = isSelected;
        this.serverInfo = serverInfo;
        this.tagName = tagName;
    }

    /**
     * The read order mirrors writeToParcel: flag byte, serverInfo, then tagName; any nonzero byte
     * reads back as selected.
     */
    protected ServerInfoEntity(Parcel in) {
        isSelected = in.readByte() != 0;
        serverInfo = in.readString();
        tagName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is sent as a single byte, 1 or 0, and is decoded by comparing against zero.
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
        dest.writeString(this.serverInfo);
        dest.writeString(this.tagName);
    }

    public static final Creator<ServerInfoEntity> CREATOR = new Creator<ServerInfoEntity>() {
        @Override
        public ServerInfoEntity createFromParcel(Parcel source) {
            return new ServerInfoEntity(source);
        }

        @Override
        public ServerInfoEntity[] newArray(int size) {
            return new ServerInfoEntity[size];
        }
    };
}
