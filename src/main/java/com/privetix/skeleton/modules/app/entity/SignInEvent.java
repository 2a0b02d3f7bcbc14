package com.privetix.skeleton.modules.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.usercenter.signin.entity.SignInEntity;

import java.util.ArrayList;

/**
 * Posted on the event bus when the sign-in calendar has loaded; carries its days to the sign-in
 * dialog (in the dialog's arguments).
 */
public class SignInEvent implements Parcelable {

    private final ArrayList<SignInEntity> datas = new ArrayList<>();

    public SignInEvent() {
    }

    protected SignInEvent(Parcel in) {
        in.readTypedList(datas, SignInEntity.CREATOR);
    }

    public ArrayList<SignInEntity> getDatas() {
        return datas;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(datas);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignInEvent> CREATOR = new Creator<SignInEvent>() {
        @Override
        public SignInEvent createFromParcel(Parcel source) {
            return new SignInEvent(source);
        }

        @Override
        public SignInEvent[] newArray(int size) {
            return new SignInEvent[size];
        }
    };
}
