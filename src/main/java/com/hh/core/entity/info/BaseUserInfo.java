package com.hh.core.entity.info;

/**
 * A voice-room user: uid, nickname, avatar and sex, and for the signed-in user the login time
 * stamp (ts) and public token that signed requests use.
 */
public class BaseUserInfo {

    private int uid;
    private String nickName;
    private String headUrl;
    private boolean sexBoy;
    private long ts;
    private String public_token;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public boolean isSexBoy() {
        return sexBoy;
    }

    public void setSexBoy(boolean sexBoy) {
        this.sexBoy = sexBoy;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getPublic_token() {
        return public_token;
    }

    public void setPublic_token(String public_token) {
        this.public_token = public_token;
    }

    /** Takes over other's uid, nickname, avatar and sex. */
    public void copyFrom(BaseUserInfo other) {
        if (other == null) {
            return;
        }
        uid = other.uid;
        nickName = other.nickName;
        headUrl = other.headUrl;
        sexBoy = other.sexBoy;
    }
}
