package com.privetix.database.entity;

/**
 * One cached all-games value, kept under bid "0".
 */
public class HomePageAllGameDBEntity implements unnamed.Entity {
    private Long pkId;
    private String bid;
    private String allGameEntity;

    public HomePageAllGameDBEntity() {
    }

    public HomePageAllGameDBEntity(Long pkId, String bid, String allGameEntity) {
        this.pkId = pkId;
        this.bid = bid;
        this.allGameEntity = allGameEntity;
    }

    /** A row under bid "0". */
    public HomePageAllGameDBEntity(String allGameEntity) {
        this.bid = "0";
        this.allGameEntity = allGameEntity;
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

    public String getAllGameEntity() {
        return allGameEntity;
    }

    public void setAllGameEntity(String allGameEntity) {
        this.allGameEntity = allGameEntity;
    }
}
