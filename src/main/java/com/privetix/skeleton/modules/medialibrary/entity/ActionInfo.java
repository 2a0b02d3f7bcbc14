package com.privetix.skeleton.modules.medialibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An action the app can carry out (ActionRouter maps the code to a page), with its data: a push,
 * a message link or a banner holds one.
 */
public class ActionInfo<T> implements Parcelable {

    private int action;
    private T data;

    public ActionInfo() {
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeValue(data);
    }

    @SuppressWarnings("unchecked")
    protected ActionInfo(Parcel in) {
        action = in.readInt();
        data = (T) in.readValue(ActionInfo.class.getClassLoader());
    }

    public static final Creator<ActionInfo> CREATOR = new Creator<ActionInfo>() {
        @Override
        public ActionInfo createFromParcel(Parcel source) {
            return new ActionInfo(source);
        }

        @Override
        public ActionInfo[] newArray(int size) {
            return new ActionInfo[size];
        }
    };
}
