package com.privetix.skeleton.modules.medialibrary.entity;

/**
 * Upload tokens for publishing a dynamic: id names the upload's files, qToken is the Qiniu upload token, aToken and tToken are sent with the publish request.
 */
public class TokenEntity {

    private String id;
    private String qToken;
    private String aToken;
    private String tToken;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQToken() {
        return qToken;
    }

    public void setQToken(String qToken) {
        this.qToken = qToken;
    }

    public String getAToken() {
        return aToken;
    }

    public void setAToken(String aToken) {
        this.aToken = aToken;
    }

    public String getTToken() {
        return tToken;
    }

    public void setTToken(String tToken) {
        this.tToken = tToken;
    }
}
