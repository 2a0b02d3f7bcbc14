package com.privetix.promotion.entity;

/**
 * One recharge of the promotion account as the server lists it: when (epoch seconds, as text),
 * how much (yuan, as numeric text) and what for.
 */
public class RechageRecordREntity {

    private String orderTime;
    private String chargeMoneyFormat;
    private String title;

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getChargeMoneyFormat() {
        return chargeMoneyFormat;
    }

    public void setChargeMoneyFormat(String chargeMoneyFormat) {
        this.chargeMoneyFormat = chargeMoneyFormat;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
