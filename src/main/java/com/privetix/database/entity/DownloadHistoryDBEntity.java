package com.privetix.database.entity;

/**
 * A download history entry kept as JSON.
 */
public class DownloadHistoryDBEntity implements unnamed.Entity {
    private Long pkId;
    private String rawJson;

    public DownloadHistoryDBEntity() {
    }

    public DownloadHistoryDBEntity(Long pkId, String rawJson) {
        this.pkId = pkId;
        this.rawJson = rawJson;
    }

    public Long getPkId() {
        return pkId;
    }

    public void setPkId(Long pkId) {
        this.pkId = pkId;
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }
}
