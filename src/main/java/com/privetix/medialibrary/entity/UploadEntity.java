package com.privetix.medialibrary.entity;

/**
 * An upload grant from the server: the storage key and token to upload with, and the URL that the
 * uploaded file is reached at (or, for log uploads, that the server is told).
 */
public class UploadEntity {
    private String key;
    private String token;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
