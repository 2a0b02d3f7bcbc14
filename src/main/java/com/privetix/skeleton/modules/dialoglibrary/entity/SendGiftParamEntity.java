package com.privetix.skeleton.modules.dialoglibrary.entity;

import java.io.Serializable;

/**
 * 视频页送礼/打赏的请求参数和送出后的礼物展示信息
 */
public class SendGiftParamEntity implements Serializable {

    private String gameId;
    private String pageType;
    private String assetType;
    private String toBid;
    private String videoId;
    private String giftId;
    private int giftCount;
    private String originPrice;
    private int club;
    private String giftName;
    private String giftScore;
    private String smallGiftImage;
    private String bigGiftImage;

    /**
     * 打赏参数，club 为 1 时表示来自俱乐部
     */
    public static SendGiftParamEntity createRewardParam(String videoId, String toBid, int giftCount, int club) {
        SendGiftParamEntity entity = new SendGiftParamEntity();
        entity.videoId = videoId;
        entity.toBid = toBid;
        entity.giftCount = giftCount;
        entity.club = club;
        return entity;
    }

    /**
     * 普通礼物参数
     */
    public static SendGiftParamEntity createGiftParam(String gameId, String pageType, String assetType, String toBid,
                                                      String videoId, String giftId, int giftCount, String originPrice) {
        SendGiftParamEntity entity = new SendGiftParamEntity();
        entity.gameId = gameId;
        entity.pageType = pageType;
        entity.assetType = assetType;
        entity.toBid = toBid;
        entity.videoId = videoId;
        entity.giftId = giftId;
        entity.giftCount = giftCount;
        entity.originPrice = originPrice;
        return entity;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getToBid() {
        return toBid;
    }

    public void setToBid(String toBid) {
        this.toBid = toBid;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public int getClub() {
        return club;
    }

    public void setClub(int club) {
        this.club = club;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftScore() {
        return giftScore;
    }

    public void setGiftScore(String giftScore) {
        this.giftScore = giftScore;
    }

    public String getSmallGiftImage() {
        return smallGiftImage;
    }

    public void setSmallGiftImage(String smallGiftImage) {
        this.smallGiftImage = smallGiftImage;
    }

    public String getBigGiftImage() {
        return bigGiftImage;
    }

    public void setBigGiftImage(String bigGiftImage) {
        this.bigGiftImage = bigGiftImage;
    }
}
