package com.privetix.database.entity;

/**
 * One cached home-page value, kept under bid "0", with the time it was cached.
 */
public class HomePageDataDBEntity implements unnamed.Entity {
    private Long pkId;
    private String bid;
    private String homePageData;
    private long cacheTime;

    public HomePageDataDBEntity() {
    }

    public HomePageDataDBEntity(Long pkId, String bid, String homePageData, long cacheTime) {
        this.pkId = pkId;
        this.bid = bid;
        this.homePageData = homePageData;
        this.cacheTime = cacheTime;
    }

    /** A row under bid "0" cached now. */
    public HomePageDataDBEntity(String homePageData) {
        this.bid = "0";
        this.homePageData = homePageData;
        this.cacheTime = System.currentTimeMillis();
    }

    public Long getPkId() {
        return pkId;
    }

    public void setPkId(Long pkId) {
        this.pkId = pkId;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getHomePageData() {
        return homePageData;
    }

    public void setHomePageData(String homePageData) {
        this.homePageData = homePageData;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
