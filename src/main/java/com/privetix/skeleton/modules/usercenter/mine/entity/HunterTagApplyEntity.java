package com.privetix.skeleton.modules.usercenter.mine.entity;

/**
 * A tag a hunter made that waits for review: its id, text and maker (bid).
 */
public class HunterTagApplyEntity {

    private int id;
    private String tag;
    private String bid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}
