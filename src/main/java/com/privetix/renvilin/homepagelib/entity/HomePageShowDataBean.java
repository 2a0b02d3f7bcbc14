/*
 * Holds data for one row of the home page list, tagged by viewType with one of the SHOW_TYPE
 * constants from 0 to 15. It has a separate field for each kind of row's data; neither constructor
 * fills any of them, so each starts null, or at its declared default, until a caller sets it.
 */
package com.privetix.renvilin.homepagelib.entity;

import java.util.ArrayList;

public class HomePageShowDataBean {

    public static final int SHOW_TYPE_TEST = 0;

    public static final int SHOW_TYPE_SLIDE_VIEW = 1;

    public static final int SHOW_TYPE_CATEGORY_LIST_VIEW = 2;

    public static final int SHOW_TYPE_NEWS_VIEW = 3;

    public static final int SHOW_TYPE_THEME_SERVICE_VIEW = 4;

    public static final int SHOW_TYPE_VOICE_ROOM_VIEW = 5;

    public static final int SHOW_TYPE_CATEGORY_HUNTER_LIST_VIEW = 6;

    public static final int SHOW_TYPE_HUNTER_FILTER_BAR_VIEW = 7;

    public static final int SHOW_TYPE_HUNTER_INFO_VIEW = 8;

    public static final int SHOW_TYPE_EMPTY_LOADING_VIEW = 9;

    public static final int SHOW_TYPE_CARNIVAL_EVENT = 10;

    public static final int SHOW_TYPE_MIDDLE_SLIDE_VIEW = 11;

    public static final int SHOW_TYPE_PROFESS = 12; //专服

    public static final int SHOW_TYPE_RANK_INFO = 13; //排行

    public static final int SHOW_TYPE_HUNTER_HOT_TAG = 14; //猜你喜欢 (猎人热门标签)

    public static final int SHOW_TYPE_NO_MORE_DATA = 15; //没有更多数据

    /**
     * Left at 0, which is SHOW_TYPE_TEST, when the no-arg constructor is used.
     */
    public int viewType;

    public String testData;

    public ArrayList<HomePageBannerEntity> urls;

    public ArrayList<HomePageCategoryEntity> categoryList;

    public HomePageIndexNewsEntity news;

    public ArrayList<HomePageThemeListItemBean> themeServiceList;

    public ArrayList<HomePageVoiceRoomItemBean> voiceRoomList1;

    public ArrayList<HomePageVoiceRoomItemBean> voiceRoomList2;

    public CategoryHunterListItemEntity categoryHunterBean;


    public HomePageHunterInfoDelegateBean hunterInfo;

    /**
     * Defaults to 2; neither constructor sets it.
     */
    public int lineCount = 2;

    public String errorMsg;

    /**
     * Starts at 0 for every new instance; neither constructor changes it.
     */
    public int emptyLoadingType = 0;

    public ActivityBanner activityBanner; //横幅广告

    public HomePageBannerEntity midBanner; //中间横幅广告

    public ArrayList<HunterHotTag> hunterHotTag; //猜喜

    public ArrayList<HomePageVoiceRoomItemBean> recommendOrderRoomList; //推荐专属订制房

    /**
     * A boxed Long, so it can be null, and unboxing a null value into a long throws
     * NullPointerException.
     */
    public Long endTime; // 找陪玩倒数结束时间

    public ArrayList<ProfessInfoDataEntity> indexProfessInfo; //专服

    public HomePageRankEntity homePageRankEntity;


    public HomePageShowDataBean() {
    }

    public HomePageShowDataBean(int viewType) {
        this.viewType = viewType;
    }

}
