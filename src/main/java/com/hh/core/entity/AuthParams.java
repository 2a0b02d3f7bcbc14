package com.hh.core.entity;

/**
 * Who logs in to the voice room service: the app's key and channel (gameKey), the device
 * (clientId, clientType), the account's open id and access token, and the profile shown in rooms.
 */
public class AuthParams implements Cloneable {

    public String appKey;
    public String gameKey;
    public String clientId;
    public String clientType;
    public String openId;
    public String accessToken;
    public String nickName;
    public String headUrl;
    public boolean sexGirl;

    @Override
    public AuthParams clone() {
        try {
            return (AuthParams) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
