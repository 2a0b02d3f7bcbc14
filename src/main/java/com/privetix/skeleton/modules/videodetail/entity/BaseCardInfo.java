package com.privetix.skeleton.modules.videodetail.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The video card of a dynamic (the "cardInfo" object): its asset id, cover, counts, duration and
 * play URLs per quality. quality is the chosen download quality (14 = 480, 15 = 720, 16 = 1080).
 */
public class BaseCardInfo implements Parcelable {
    private String id;
    private String bid;
    private String title;
    private String pic800fix;
    private int click;
    private long totalTime;
    private int gameId;
    private String game;
    private int appId;
    private String appName;
    private int isClass;
    private VideoUrlEntity.VideoUrl videoUrl;
    private long validityDuration;
    private String playUrl480;
    private String playUrl720;
    private String playUrl1080;
    private int quality;
    private long size;
    private String infoXml;
    public int width;
    public int height;
    /** How the card is shown in a feed: 0 as wide as the screen, any other value at a fixed height; not parcelled. */
    public int mode;

    public BaseCardInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic800fix() {
        return pic800fix;
    }

    public void setPic800fix(String pic800fix) {
        this.pic800fix = pic800fix;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getIsClass() {
        return isClass;
    }

    public void setIsClass(int isClass) {
        this.isClass = isClass;
    }

    public VideoUrlEntity.VideoUrl getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(VideoUrlEntity.VideoUrl videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getValidityDuration() {
        return validityDuration;
    }

    public void setValidityDuration(long validityDuration) {
        this.validityDuration = validityDuration;
    }

    public String getPlayUrl480() {
        return playUrl480;
    }

    public void setPlayUrl480(String playUrl480) {
        this.playUrl480 = playUrl480;
    }

    public String getPlayUrl720() {
        return playUrl720;
    }

    public void setPlayUrl720(String playUrl720) {
        this.playUrl720 = playUrl720;
    }

    public String getPlayUrl1080() {
        return playUrl1080;
    }

    public void setPlayUrl1080(String playUrl1080) {
        this.playUrl1080 = playUrl1080;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getInfoXml() {
        return infoXml;
    }

    public void setInfoXml(String infoXml) {
        this.infoXml = infoXml;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.bid);
        dest.writeString(this.title);
        dest.writeString(this.pic800fix);
        dest.writeInt(this.click);
        dest.writeLong(this.totalTime);
        dest.writeInt(this.gameId);
        dest.writeString(this.game);
        dest.writeInt(this.appId);
        dest.writeString(this.appName);
        dest.writeInt(this.isClass);
        dest.writeParcelable(this.videoUrl, flags);
        dest.writeLong(this.validityDuration);
        dest.writeString(this.playUrl480);
        dest.writeString(this.playUrl720);
        dest.writeString(this.playUrl1080);
        dest.writeInt(this.quality);
        dest.writeLong(this.size);
        dest.writeString(this.infoXml);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    protected BaseCardInfo(Parcel in) {
        this.id = in.readString();
        this.bid = in.readString();
        this.title = in.readString();
        this.pic800fix = in.readString();
        this.click = in.readInt();
        this.totalTime = in.readLong();
        this.gameId = in.readInt();
        this.game = in.readString();
        this.appId = in.readInt();
        this.appName = in.readString();
        this.isClass = in.readInt();
        this.videoUrl = in.readParcelable(VideoUrlEntity.VideoUrl.class.getClassLoader());
        this.validityDuration = in.readLong();
        this.playUrl480 = in.readString();
        this.playUrl720 = in.readString();
        this.playUrl1080 = in.readString();
        this.quality = in.readInt();
        this.size = in.readLong();
        this.infoXml = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<BaseCardInfo> CREATOR = new Creator<BaseCardInfo>() {
        @Override
        public BaseCardInfo createFromParcel(Parcel source) {
            return new BaseCardInfo(source);
        }

        @Override
        public BaseCardInfo[] newArray(int size) {
            return new BaseCardInfo[size];
        }
    };
}
