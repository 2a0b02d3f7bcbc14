package com.privetix.skeleton.modules.usercenter.person.entity;

/**
 * A user's review of an order: its id, who wrote it (bid) about which hunter, the stars given
 * and the text.
 */
public class OrderEvaluateEntity {

    public int id;

    public String bid;

    public String hunterBid;

    public int orderStar;

    public String details;

}
