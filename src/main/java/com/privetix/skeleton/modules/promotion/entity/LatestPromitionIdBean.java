package com.privetix.skeleton.modules.promotion.entity;

/**
 * 最新一条推广的 id
 */
public class LatestPromitionIdBean {

    private int promotionId;

    public int getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }
}
