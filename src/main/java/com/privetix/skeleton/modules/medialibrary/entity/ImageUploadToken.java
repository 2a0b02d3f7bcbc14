package com.privetix.skeleton.modules.medialibrary.entity;

/**
 * A token to upload one picture to Qiniu: the storage key, the upload token and the url the picture will have.
 */
public class ImageUploadToken {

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
