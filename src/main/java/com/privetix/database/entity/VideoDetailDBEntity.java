/*
 * Stores a video detail record as a database row tagged as play history or download history, with
 * the video id pulled out as a column and the full details kept as JSON. The convenience
 * constructor fills videoId, type and rawJson, and getVideoDetailInfo parses rawJson back.
 */
package com.privetix.database.entity;

import android.text.TextUtils;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;

import unnamed.SkeletonDI;

public class VideoDetailDBEntity implements unnamed.Entity{
    /**
     * Values for the type column; the constructors accept any int and do not check against these
     * two.
     */
    public static final int TYPE_PLAY_HISTORY =1;
    public static final int TYPE_DOWNLOAD_HISTORY=2;
    private Long pkId;
    private String videoId;
    private int type;
    private String uniqueKey;
    private String rawJson;

    public VideoDetailDBEntity() {
    }

    public VideoDetailDBEntity(Long pkId, String videoId, int type, String uniqueKey, String rawJson) {
        this.pkId = pkId;
        this.videoId = videoId;
        this.type = type;
        this.uniqueKey = uniqueKey;
        this.rawJson = rawJson;
    }

    /**
     * Reads the id through getAssetInfo(), so the details must carry asset info; pkId and
     * uniqueKey are left null for the caller to set.
     */
    public VideoDetailDBEntity(int type, VideoDetailInfo videoDetailInfo) {
        this.videoId = videoDetailInfo.getAssetInfo().getId();
        this.type = type;
        this.rawJson = SkeletonDI.getInstance().getJsonParser().toJson(videoDetailInfo);
    }

    /**
     * Returns null when rawJson is null or empty; the videoId and type columns play no part in the
     * result.
     */
    public VideoDetailInfo getVideoDetailInfo(){
        return TextUtils.isEmpty(rawJson)?null:SkeletonDI.getInstance().getJsonParser().fromJson(rawJson,VideoDetailInfo.class);
    }

    public Long getPkId() {
        return this.pkId;
    }

    public void setPkId(Long pkId) {
        this.pkId = pkId;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRawJson() {
        return this.rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public String getUniqueKey() {
        return this.uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }
}
