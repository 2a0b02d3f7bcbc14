package com.privetix.imlibrary.im.message.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;

/**
 * A tappable stretch of a hint message's text: length characters from position local, drawn in
 * color, starting actionInfo when tapped.
 */
public class Guidance implements Parcelable {

    private String color;
    private int length;
    private int local;
    private ActionInfo<String> actionInfo;

    public Guidance() {
    }

    protected Guidance(Parcel in) {
        color = in.readString();
        length = in.readInt();
        local = in.readInt();
        actionInfo = in.readParcelable(ActionInfo.class.getClassLoader());
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public ActionInfo<String> getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(ActionInfo<String> actionInfo) {
        this.actionInfo = actionInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(color);
        dest.writeInt(length);
        dest.writeInt(local);
        dest.writeParcelable(actionInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Guidance> CREATOR = new Creator<Guidance>() {
        @Override
        public Guidance createFromParcel(Parcel source) {
            return new Guidance(source);
        }

        @Override
        public Guidance[] newArray(int size) {
            return new Guidance[size];
        }
    };
}
