package com.privetix.skeleton.modules.usercenter.mine.entity;

/**
 * The user's nobility coins with the nobility they come from.
 */
public class MyNobilityCoin {

    public NobilityCoinInfo nobilityCoinInfo;

    public Nobility nobility;

    /**
     * The user's nobility: when it ends (0 = no end date).
     */
    public static class Nobility {

        public long deadline;
    }
}
