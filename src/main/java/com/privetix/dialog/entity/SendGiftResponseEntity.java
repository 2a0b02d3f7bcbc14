package com.privetix.dialog.entity;

/**
 * The server's answer to sending a gift: what was sent (name, images, score), how many, and how it
 * was paid (payType 1 = star coins at newPrice each, 2 = beans at price each).
 */
public class SendGiftResponseEntity {
    private int payType;
    private int num;
    private int price;
    private int newPrice;
    private String giftName;
    private String img_b;
    private String img_app;
    private String giftScore;

    public int getPayType() {
        return payType;
    }

    public int getNum() {
        return num;
    }

    public int getPrice() {
        return price;
    }

    public int getNewPrice() {
        return newPrice;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getImg_b() {
        return img_b;
    }

    public String getImg_app() {
        return img_app;
    }

    public String getGiftScore() {
        return giftScore;
    }
}
