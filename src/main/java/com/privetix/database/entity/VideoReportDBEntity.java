/*
 * Holds one video watch report as a database row made only of strings: the viewer bid, asset id,
 * asset owner bid, the two time values and the whole report as JSON. The report constructor copies
 * the five fields and serialises the report through the shared JSON parser; getVideoReportEntity
 * parses rawJson back.
 */
package com.privetix.database.entity;

import android.text.TextUtils;

import com.privetix.skeleton.modules.videodetail.entity.VideoReportEntity;

import unnamed.SkeletonDI;

/**
 * Unlike the other row types here, it declares no numeric primary key field.
 */
public class VideoReportDBEntity implements unnamed.Entity{
    private String bid;

    private String assetId;

    private String assetBid;

    private String viewingTime;

    private String watchTime;

    private String rawJson;

    public VideoReportDBEntity() {
    }

    /**
     * The columns are copied once, so later setter calls change a column without rewriting
     * rawJson, and the two can then describe different values.
     */
    public VideoReportDBEntity(VideoReportEntity videoReportEntity){
        this.bid = videoReportEntity.getBid();
        this.assetId = videoReportEntity.getAssetId();
        this.assetBid = videoReportEntity.getAssetBid();
        this.viewingTime = videoReportEntity.getViewingTime();
        this.watchTime = videoReportEntity.getWatchTime();
        this.rawJson =SkeletonDI.getInstance().getJsonParser().toJson(videoReportEntity);
    }

    public VideoReportDBEntity(String bid, String assetId, String assetBid, String viewingTime, String watchTime,
            String rawJson) {
        this.bid = bid;
        this.assetId = assetId;
        this.assetBid = assetBid;
        this.viewingTime = viewingTime;
        this.watchTime = watchTime;
        this.rawJson = rawJson;
    }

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

    /**
     * Returns null when rawJson is null or empty; otherwise the report is rebuilt only from
     * rawJson, not from the separate column fields.
     */
    public VideoReportEntity getVideoReportEntity(){
        return TextUtils.isEmpty(rawJson)?null:SkeletonDI.getInstance().getJsonParser().fromJson(rawJson,VideoReportEntity.class);
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }
}
