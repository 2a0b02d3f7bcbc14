package com.privetix.skeleton.modules.usercenter.mine.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The operation label a hunter wears (a picture shown next to the name).
 */
public class Label implements Parcelable {

    private String hunterBid;
    private String labelPicUrl;

    public Label() {
    }

    protected Label(Parcel in) {
        hunterBid = in.readString();
        labelPicUrl = in.readString();
    }

    public String getHunterBid() {
        return hunterBid;
    }

    public String getLabelPicUrl() {
        return labelPicUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hunterBid);
        dest.writeString(labelPicUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Label> CREATOR = new Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel source) {
            return new Label(source);
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };
}
