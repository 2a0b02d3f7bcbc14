package com.hh.core.entity;

import java.util.ArrayList;

/**
 * What the login server answers: the account (uid, open id, nickname, head image, gender, public
 * token) and what the long connection logs in with (its uid, unique id, sign, timestamp, auto
 * login token and the server addresses).
 */
public class AuthResultInfo {

    private String appKey;
    private int uid;
    private String id;
    private String openId;
    private String ldSign;
    private long ldTimestamp;
    private String ldUid;
    private String autoLoginToken;
    private String ldUnique;
    private String headUrl;
    private String nickName;
    private boolean sexBoy;
    private String public_token;
    private ArrayList<IPPortInfo> ipList;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getLdSign() {
        return ldSign;
    }

    public void setLdSign(String ldSign) {
        this.ldSign = ldSign;
    }

    public long getLdTimestamp() {
        return ldTimestamp;
    }

    public void setLdTimestamp(long ldTimestamp) {
        this.ldTimestamp = ldTimestamp;
    }

    public String getLdUid() {
        return ldUid;
    }

    public void setLdUid(String ldUid) {
        this.ldUid = ldUid;
    }

    public String getAutoLoginToken() {
        return autoLoginToken;
    }

    public void setAutoLoginToken(String autoLoginToken) {
        this.autoLoginToken = autoLoginToken;
    }

    public String getLdUnique() {
        return ldUnique;
    }

    public void setLdUnique(String ldUnique) {
        this.ldUnique = ldUnique;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isSexBoy() {
        return sexBoy;
    }

    public void setSexBoy(boolean sexBoy) {
        this.sexBoy = sexBoy;
    }

    public String getPublic_token() {
        return public_token;
    }

    public void setPublic_token(String public_token) {
        this.public_token = public_token;
    }

    public ArrayList<IPPortInfo> getIpList() {
        return ipList;
    }

    public void setIpList(ArrayList<IPPortInfo> ipList) {
        this.ipList = ipList;
    }

    @Override
    public String toString() {
        return "AuthResultInfo{uid=" + uid + ", ldUid=" + ldUid + ", nickName=" + nickName + ", sexBoy=" + sexBoy
                + ", ldUnique=" + ldUnique + ", ldTimestamp=" + ldTimestamp + ", ipList=" + ipList + "}";
    }
}
