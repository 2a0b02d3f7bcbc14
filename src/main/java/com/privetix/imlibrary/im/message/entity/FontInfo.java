/*
 * Carries a styled text span (start, end, size, color) with an optional link action, and lets it
 * pass between Android components as a Parcelable.
 */
package com.privetix.imlibrary.im.message.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;

public class FontInfo implements Parcelable {
    private int start;
    private int end;
    private int size;
    private int color;
    private ActionInfo actionInfo;  //超链


    /**
     * Reads in the exact order that writeToParcel writes: size, color, start, end, then the
     * action. Reordering either side silently swaps values between fields.
     */
    protected FontInfo(Parcel in) {
        size = in.readInt();
        color = in.readInt();
        start = in.readInt();
        end = in.readInt();
        actionInfo = in.readParcelable(ActionInfo.class.getClassLoader());
    }

    /**
     * The Parcel API uses CREATOR as the factory that rebuilds single instances and arrays.
     */
    public static final Creator<FontInfo> CREATOR = new Creator<FontInfo>() {
        @Override
        public FontInfo createFromParcel(Parcel in) {
            return new FontInfo(in);
        }

        @Override
        public FontInfo[] newArray(int size) {
            return new FontInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(size);
        parcel.writeInt(color);
        parcel.writeInt(start);
        parcel.writeInt(end);
        parcel.writeParcelable(actionInfo, i);
    }
}
