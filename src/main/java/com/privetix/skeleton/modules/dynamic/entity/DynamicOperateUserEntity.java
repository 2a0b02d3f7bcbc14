package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity;

/**
 * The user an operation card (the avatar-change activity) shows: portraits, name and intro.
 */
public class DynamicOperateUserEntity implements Parcelable {

    public PortraitsEntity showPics;
    public String showName;
    public String showIntro;

    public DynamicOperateUserEntity() {
    }

    protected DynamicOperateUserEntity(Parcel in) {
        showPics = in.readParcelable(PortraitsEntity.class.getClassLoader());
        showName = in.readString();
        showIntro = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(showPics, flags);
        dest.writeString(showName);
        dest.writeString(showIntro);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicOperateUserEntity> CREATOR = new Creator<DynamicOperateUserEntity>() {
        @Override
        public DynamicOperateUserEntity createFromParcel(Parcel in) {
            return new DynamicOperateUserEntity(in);
        }

        @Override
        public DynamicOperateUserEntity[] newArray(int size) {
            return new DynamicOperateUserEntity[size];
        }
    };
}
