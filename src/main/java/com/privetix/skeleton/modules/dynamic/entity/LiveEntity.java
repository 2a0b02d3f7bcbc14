package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The live stream part of a dynamic: title, cover pic, viewers now, status ("1" while live) and the game streamed.
 */
public class LiveEntity implements Parcelable {

    private String title;
    private String pic;
    private int onWatchNum;
    private String status;
    private int gameid;
    private String game;
    private String appName;

    public LiveEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getOnWatchNum() {
        return onWatchNum;
    }

    public void setOnWatchNum(int onWatchNum) {
        this.onWatchNum = onWatchNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getGameid() {
        return gameid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.pic);
        dest.writeInt(this.onWatchNum);
        dest.writeString(this.status);
        dest.writeInt(this.gameid);
        dest.writeString(this.game);
        dest.writeString(this.appName);
    }

    protected LiveEntity(Parcel in) {
        this.title = in.readString();
        this.pic = in.readString();
        this.onWatchNum = in.readInt();
        this.status = in.readString();
        this.gameid = in.readInt();
        this.game = in.readString();
        this.appName = in.readString();
    }

    public static final Creator<LiveEntity> CREATOR = new Creator<LiveEntity>() {
        @Override
        public LiveEntity createFromParcel(Parcel source) {
            return new LiveEntity(source);
        }

        @Override
        public LiveEntity[] newArray(int size) {
            return new LiveEntity[size];
        }
    };
}
