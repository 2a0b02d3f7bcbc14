package com.privetix.renvilin.homepagelib.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's scrolling news: items placed by operators, items made automatically and gift
 * broadcasts.
 */
public class HomePageIndexNewsEntity {
    public List<HomePageTextNewsItemEntity> operated = new ArrayList<>();
    public List<HomePageTextNewsItemEntity> automatic = new ArrayList<>();
    public List<HomePageTextNewsItemEntity> giftBroadcast = new ArrayList<>();
}
