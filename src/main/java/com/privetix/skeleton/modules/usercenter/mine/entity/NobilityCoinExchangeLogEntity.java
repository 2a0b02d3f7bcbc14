package com.privetix.skeleton.modules.usercenter.mine.entity;

/**
 * One change of the user's nobility coins: what it was for, when, and how many coins.
 */
public class NobilityCoinExchangeLogEntity {

    public String title;

    public long createTime;

    public int number;

}
