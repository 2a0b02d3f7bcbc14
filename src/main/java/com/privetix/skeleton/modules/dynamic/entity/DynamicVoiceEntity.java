package com.privetix.skeleton.modules.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The voice part of a dynamic: the audio src, its length in seconds, title and cover. playState (0 idle, 1 loading, 2 playing, 3 paused, as set by the players) and playCurrentTime (seconds left) are local play state.
 */
public class DynamicVoiceEntity implements Parcelable {

    private String id;
    private String title;
    private String src;
    public String cover;
    private int totalTime;
    private int playState;
    private int playCurrentTime;
    private int playNum;

    public DynamicVoiceEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getPlayCurrentTime() {
        return playCurrentTime;
    }

    public void setPlayCurrentTime(int playCurrentTime) {
        this.playCurrentTime = playCurrentTime;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.src);
        dest.writeString(this.cover);
        dest.writeInt(this.totalTime);
        dest.writeInt(this.playState);
        dest.writeInt(this.playCurrentTime);
        dest.writeInt(this.playNum);
    }

    protected DynamicVoiceEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.src = in.readString();
        this.cover = in.readString();
        this.totalTime = in.readInt();
        this.playState = in.readInt();
        this.playCurrentTime = in.readInt();
        this.playNum = in.readInt();
    }

    public static final Creator<DynamicVoiceEntity> CREATOR = new Creator<DynamicVoiceEntity>() {
        @Override
        public DynamicVoiceEntity createFromParcel(Parcel source) {
            return new DynamicVoiceEntity(source);
        }

        @Override
        public DynamicVoiceEntity[] newArray(int size) {
            return new DynamicVoiceEntity[size];
        }
    };
}
