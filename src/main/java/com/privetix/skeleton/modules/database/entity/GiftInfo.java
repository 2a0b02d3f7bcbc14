package com.privetix.skeleton.modules.database.entity;

/**
 * A gift that can be sent, as the cached gift list holds it: its id, type (1001, 1002, ...), name,
 * icon (small), the price as shown and as sent (rawPrice), the price as a number (priceNew), the
 * coin it is paid with (payType) and whether it can be sent now (validate).
 */
public class GiftInfo {

    private String giftId;
    private int giftType;
    private String giftName;
    public String small;
    private String price;
    private String rawPrice;
    public double priceNew;
    public int payType;
    private boolean validate;

    public String getGiftId() {
        return giftId;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getSmall() {
        return small;
    }

    public String getPrice() {
        return price;
    }

    public String getRawPrice() {
        return rawPrice;
    }

    public int getPayType() {
        return payType;
    }

    public boolean isValidate() {
        return validate;
    }
}
