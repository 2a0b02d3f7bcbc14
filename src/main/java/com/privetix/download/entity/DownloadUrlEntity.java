package com.privetix.download.entity;

/**
 * The download addresses of a video asset (download_asset_info): the play URL per quality, the
 * file size and the asset's info XML. DownloadQualityDialog copies them onto the card.
 */
public class DownloadUrlEntity {
    private String playUrl;
    private String playUrl480;
    private String playUrl720;
    private String playUrl1080;
    private long fileSize;
    private String infoXml;

    public String getPlayUrl() {
        return playUrl;
    }

    public String getPlayUrl480() {
        return playUrl480;
    }

    public String getPlayUrl720() {
        return playUrl720;
    }

    public String getPlayUrl1080() {
        return playUrl1080;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getInfoXml() {
        return infoXml;
    }
}
