package com.privetix.skeleton.modules.gift.entity;

import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity;

/**
 * 世界横幅（全服广播）的配置：背景、按钮、展示时间和点击后的跳转
 */
public class GiftWorldBannerEntity {

    private int bannerId;
    private int is_onlookers;
    private int is_delete;
    private String backgroundUrl;
    private String buttonUrl;
    private int startTime;
    private int endTime;
    private String editor;
    private int gmt_create;
    private int gmt_modified;
    private String voiceRoomBackgroundUrl;
    private String content;
    private CommonOpenValueEntity openValue;
    private int visibleUser;
    private int sendOs;
    private int stayTime;
    private String showType;
    private String backgroundGifUrl;
    private String voiceRoomBackgroundGifUrl;

    public GiftWorldBannerEntity() {
    }

    public GiftWorldBannerEntity(int bannerId,
                                 int is_onlookers,
                                 int is_delete,
                                 String backgroundUrl,
                                 String buttonUrl,
                                 int startTime,
                                 int endTime,
                                 String editor,
                                 int gmt_create,
                                 int gmt_modified,
                                 String voiceRoomBackgroundUrl,
                                 String content,
                                 CommonOpenValueEntity openValue,
                                 int visibleUser,
                                 int sendOs,
                                 int stayTime,
                                 String showType,
                                 String backgroundGifUrl,
                                 String voiceRoomBackgroundGifUrl) {
        this.bannerId = bannerId;
        this.is_onlookers = is_onlookers;
        this.is_delete = is_delete;
        this.backgroundUrl = backgroundUrl;
        this.buttonUrl = buttonUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.editor = editor;
        this.gmt_create = gmt_create;
        this.gmt_modified = gmt_modified;
        this.voiceRoomBackgroundUrl = voiceRoomBackgroundUrl;
        this.content = content;
        this.openValue = openValue;
        this.visibleUser = visibleUser;
        this.sendOs = sendOs;
        this.stayTime = stayTime;
        this.showType = showType;
        this.backgroundGifUrl = backgroundGifUrl;
        this.voiceRoomBackgroundGifUrl = voiceRoomBackgroundGifUrl;
    }

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public int getIs_onlookers() {
        return is_onlookers;
    }

    public void setIs_onlookers(int is_onlookers) {
        this.is_onlookers = is_onlookers;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public int getGmt_create() {
        return gmt_create;
    }

    public void setGmt_create(int gmt_create) {
        this.gmt_create = gmt_create;
    }

    public int getGmt_modified() {
        return gmt_modified;
    }

    public void setGmt_modified(int gmt_modified) {
        this.gmt_modified = gmt_modified;
    }

    public String getVoiceRoomBackgroundUrl() {
        return voiceRoomBackgroundUrl;
    }

    public void setVoiceRoomBackgroundUrl(String voiceRoomBackgroundUrl) {
        this.voiceRoomBackgroundUrl = voiceRoomBackgroundUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CommonOpenValueEntity getOpenValue() {
        return openValue;
    }

    public void setOpenValue(CommonOpenValueEntity openValue) {
        this.openValue = openValue;
    }

    public int getVisibleUser() {
        return visibleUser;
    }

    public void setVisibleUser(int visibleUser) {
        this.visibleUser = visibleUser;
    }

    public int getSendOs() {
        return sendOs;
    }

    public void setSendOs(int sendOs) {
        this.sendOs = sendOs;
    }

    public int getStayTime() {
        return stayTime;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getBackgroundGifUrl() {
        return backgroundGifUrl;
    }

    public void setBackgroundGifUrl(String backgroundGifUrl) {
        this.backgroundGifUrl = backgroundGifUrl;
    }

    public String getVoiceRoomBackgroundGifUrl() {
        return voiceRoomBackgroundGifUrl;
    }

    public void setVoiceRoomBackgroundGifUrl(String voiceRoomBackgroundGifUrl) {
        this.voiceRoomBackgroundGifUrl = voiceRoomBackgroundGifUrl;
    }
}
