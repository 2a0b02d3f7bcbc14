package com.privetix.imlibrary.data.entity;

/**
 * Permission to upload one file to the storage service: the key to store it under, the upload
 * token, and the url it can be read from afterwards.
 */
public class UploadTokenEntity {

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
