package com.privetix.skeleton.modules.videodetail.entity;

/**
 * A record of watching a video, sent to the server: the viewer (bid), the video (assetId) and its author (assetBid), the viewing and watch times, its app and game, and whether the viewer follows the author ("1").
 */
public class VideoReportEntity {

    private String bid;
    private String assetId;
    private String assetBid;
    private String viewingTime;
    private String watchTime;
    private String appId;
    private String gameId;
    private String isFollowed;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAssetBid() {
        return assetBid;
    }

    public void setAssetBid(String assetBid) {
        this.assetBid = assetBid;
    }

    public String getViewingTime() {
        return viewingTime;
    }

    public void setViewingTime(String viewingTime) {
        this.viewingTime = viewingTime;
    }

    public String getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }
}
