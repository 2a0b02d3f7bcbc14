package com.privetix.skeleton.modules.search.entity;

import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity;

/**
 * A coupon password found for a redeem word: its id, cover picture and what tapping it opens.
 */
public class CouponPasswordEntity {

    private String id;
    private String cover;
    private CommonOpenValueEntity openValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public CommonOpenValueEntity getOpenValue() {
        return openValue;
    }

    public void setOpenValue(com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity openValue) {
        this.openValue = openValue;
    }
}
