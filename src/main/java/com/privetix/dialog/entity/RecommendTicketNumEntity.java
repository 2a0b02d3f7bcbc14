package com.privetix.dialog.entity;

/**
 * One choice in the recommend-ticket dialogs' list: how many tickets to send and its icon.
 */
public class RecommendTicketNumEntity {
    private final int num;
    private final int imgResId;

    public RecommendTicketNumEntity(int num, int imgResId) {
        this.num = num;
        this.imgResId = imgResId;
    }

    public int getNum() {
        return num;
    }

    public int getImgResId() {
        return imgResId;
    }
}
