package com.privetix.skeleton.modules.ad.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity;

/**
 * Extra data of an open value that opens a user's room: the presenter's name, gender and avatar.
 */
public class OpenValueExtraEntity implements Parcelable {

    public String nickname;
    public int gender;
    public PortraitsEntity portraits;

    public OpenValueExtraEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
        dest.writeInt(this.gender);
        dest.writeParcelable(this.portraits, flags);
    }

    protected OpenValueExtraEntity(Parcel in) {
        this.nickname = in.readString();
        this.gender = in.readInt();
        this.portraits = in.readParcelable(PortraitsEntity.class.getClassLoader());
    }

    public static final Creator<OpenValueExtraEntity> CREATOR = new Creator<OpenValueExtraEntity>() {
        @Override
        public OpenValueExtraEntity createFromParcel(Parcel source) {
            return new OpenValueExtraEntity(source);
        }

        @Override
        public OpenValueExtraEntity[] newArray(int size) {
            return new OpenValueExtraEntity[size];
        }
    };
}
