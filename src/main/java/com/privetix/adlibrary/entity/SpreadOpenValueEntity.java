/*
 * Carries the data needed to open a target (an id, an integer open type, a URL, a game-live
 * entity, a user and two untyped extras) and lets it pass between Android components as a
 * Parcelable. Only id, openType, url, gameLive and user go through the parcel, in that order.
 * extra and shareExtra are not written, so they come back null on the receiving side.
 */
package com.privetix.adlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.privetix.skeleton.modules.ad.entity.GameLiveEntity;
import com.privetix.skeleton.modules.ad.entity.UserEntity;

public class SpreadOpenValueEntity implements Parcelable {

    private Object extra;//跳转传递的参数
    private String id;
    private int openType;

    private Object shareExtra;
    private String url;
    private GameLiveEntity gameLive;

    private UserEntity user;

    /**
     * Reads in exactly the order writeToParcel writes: string, int, string, then two nested
     * parcelables. Changing one side without the other shifts every later read. Because it is
     * protected, other code outside the package gets instances through CREATOR or a subclass.
     */
    protected SpreadOpenValueEntity(Parcel in) {
        id = in.readString();
        openType = in.readInt();
        url = in.readString();
        // Each nested type's class loader is passed so its own CREATOR can be found. A null
        // written by writeParcelable reads back as null.
        gameLive = in.readParcelable(GameLiveEntity.class.getClassLoader());
        user = in.readParcelable(UserEntity.class.getClassLoader());
    }

    public static final Creator<SpreadOpenValueEntity> CREATOR = new Creator<SpreadOpenValueEntity>() {
        @Override
        public SpreadOpenValueEntity createFromParcel(Parcel in) {
            return new SpreadOpenValueEntity(in);
        }

        @Override
        public SpreadOpenValueEntity[] newArray(int size) {
            return new SpreadOpenValueEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(openType);
        dest.writeString(url);
        dest.writeParcelable(gameLive, flags);
        dest.writeParcelable(user, flags);
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public Object getShareExtra() {
        return shareExtra;
    }

    public void setShareExtra(Object shareExtra) {
        this.shareExtra = shareExtra;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public GameLiveEntity getGameLive() {
        return gameLive;
    }

    public void setGameLive(GameLiveEntity gameLive) {
        this.gameLive = gameLive;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    /**
     * Returns the same instance as the static CREATOR field.
     */
    public static Creator<SpreadOpenValueEntity> getCREATOR() {
        return CREATOR;
    }
}
