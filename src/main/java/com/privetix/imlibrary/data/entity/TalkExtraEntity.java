package com.privetix.imlibrary.data.entity;

/**
 * What the chat list keeps about a conversation beside its messages: the other side's id, name,
 * remark name, avatar and gender, free chats left, the date and last gift version stored, whether
 * it is pinned (isTop 1) and since when, its time, and whether the other side is intimate, face
 * verified and shown in the list.
 */
public class TalkExtraEntity {

    private String targetId;
    private String nickname;
    private String remarkName;
    private String imgUrl;
    private int gender;
    private int freeChatCount;
    private int date;
    private int lastGiftVersion;
    private int isTop;
    private long topTime;
    private long timestamp;
    private boolean intimate;
    private boolean faceAuth;
    private boolean visible;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getFreeChatCount() {
        return freeChatCount;
    }

    public void setFreeChatCount(int freeChatCount) {
        this.freeChatCount = freeChatCount;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getLastGiftVersion() {
        return lastGiftVersion;
    }

    public void setLastGiftVersion(int lastGiftVersion) {
        this.lastGiftVersion = lastGiftVersion;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isIntimate() {
        return intimate;
    }

    public void setIntimate(boolean intimate) {
        this.intimate = intimate;
    }

    public boolean isFaceAuth() {
        return faceAuth;
    }

    public void setFaceAuth(boolean faceAuth) {
        this.faceAuth = faceAuth;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
