package com.hh.core.entity.info;

import com.valnetec.net.utils.MessageUtil;

import java.util.Map;

/**
 * A member of a voice room as the room server reports it: uid, sdk open id (the app's bid),
 * name, portrait and gender.
 */
public class RoomMember {
    private int uid;
    private String sdkOpenid = "";
    private String nickname = "";
    private String img = "";
    private int gender = -1;

    /** Reads a member from the server's user map (uid, sdk_openid, nickname, headimgurl, sex). */
    public static RoomMember parseFromMap(Map<?, ?> map) {
        RoomMember member = new RoomMember();
        if (map == null) {
            return member;
        }
        member.uid = MessageUtil.parseDataToInt(map, "uid");
        member.sdkOpenid = MessageUtil.parseDataToString(map, "sdk_openid");
        member.nickname = MessageUtil.parseDataToString(map, "nickname");
        member.img = MessageUtil.parseDataToString(map, "headimgurl");
        member.gender = MessageUtil.parseDataToInt(map, "sex", -1);
        return member;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getSdkOpenid() {
        return sdkOpenid;
    }

    public void setSdkOpenid(String sdkOpenid) {
        this.sdkOpenid = sdkOpenid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
