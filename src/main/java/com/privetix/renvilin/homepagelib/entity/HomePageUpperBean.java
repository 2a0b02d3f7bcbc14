/*
 * Plain data holder for the upper part of the home page: lists of banners, categories, theme
 * services, recommended rooms and hot tags, plus single entries such as the activity banner,
 * middle banner and several entrances.
 */
package com.privetix.renvilin.homepagelib.entity;

import java.util.ArrayList;

public class HomePageUpperBean {

    public ArrayList<HomePageBannerEntity> indexBanner;
    public ArrayList<HomePageCategoryEntity> indexCategory;
    public ArrayList<HomePageThemeListItemBean> hunterThemeServiceList;
    public ArrayList<HomePageVoiceRoomItemBean> recommendOrderRoomList;
    public VoiceRoomListsBean voiceRoomListV2;

    public ActivityBanner activityBanner; //找陪玩倒计时

    public HomePageBannerEntity indexMiddleBanner; //中部广告

    public ArrayList<HunterHotTag> hunterHotTag; //猜喜

    /**
     * Boxed, so it may be null.
     */
    public Long endTime;

    public ArrayList<ProfessInfoDataEntity> indexProfessInfo; //专属特权

    public RankEntity rankEntrance;

    public HomePageRightOperationEntity indexRightOperate;

    public HomePageVoiceRoomEntity voiceRoomEntrance; //语音房入口

    public HomePageTopSpeedEntity topSpeedEntrance;


}
