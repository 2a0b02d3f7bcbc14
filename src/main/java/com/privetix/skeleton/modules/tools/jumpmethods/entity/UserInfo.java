package com.privetix.skeleton.modules.tools.jumpmethods.entity;

/**
 * The logged-in user as the login answer carries it (its "user" object): bid, nickname, avatar,
 * account status ("-2" = refused), whether the bid is new, and the web VIP level.
 */
public class UserInfo {

    public String bid;

    public String nickname;

    public String normal;

    public String status;

    public int isNewBid;

    private String vip;

    public void setVip(String vip) {
        this.vip = vip;
    }
}
