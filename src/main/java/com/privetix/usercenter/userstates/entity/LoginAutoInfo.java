package com.privetix.usercenter.userstates.entity;

/**
 * What a third-party login hands back for later automatic logins: the account's open id, the
 * access and refresh tokens, the platform's name and when the access token expires (ms).
 */
public class LoginAutoInfo {
    private String openId;
    private String accessToken;
    private String refreshToken;
    private String platform;
    private long expiresIn;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
