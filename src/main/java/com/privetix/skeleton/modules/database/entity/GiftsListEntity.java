package com.privetix.skeleton.modules.database.entity;

/**
 * A cached gift list answer: its row id, the md5 of the url it came from, the raw JSON, when it
 * was saved (ms) and the server's update time.
 */
public class GiftsListEntity {

    private Long pkId;
    private String urlMD5;
    private String rawJson;
    private long saveTime;
    private String updateTime;

    public GiftsListEntity(Long pkId, String urlMD5, String rawJson, long saveTime, String updateTime) {
        this.pkId = pkId;
        this.urlMD5 = urlMD5;
        this.rawJson = rawJson;
        this.saveTime = saveTime;
        this.updateTime = updateTime;
    }

    public String getRawJson() {
        return rawJson;
    }
}
