package com.privetix.skeleton.modules.ad.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The game live stream a spread (promotion) entry opens.
 */
public class GameLiveEntity implements Parcelable {

    public GameLiveEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected GameLiveEntity(Parcel in) {
    }

    public static final Creator<GameLiveEntity> CREATOR = new Creator<GameLiveEntity>() {
        @Override
        public GameLiveEntity createFromParcel(Parcel source) {
            return new GameLiveEntity(source);
        }

        @Override
        public GameLiveEntity[] newArray(int size) {
            return new GameLiveEntity[size];
        }
    };
}
