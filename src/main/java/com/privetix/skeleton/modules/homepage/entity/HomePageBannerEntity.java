package com.privetix.skeleton.modules.homepage.entity;

import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity;

/**
 * One banner of a category page: its id, pictures (picUrlV2 when picUrl is empty) and what a tap
 * opens.
 */
public class HomePageBannerEntity {

    private int id;
    private String picUrl;
    private String picUrlV2;
    private CommonOpenValueEntity openValue;

    public int getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicUrlV2() {
        return picUrlV2;
    }

    public CommonOpenValueEntity getOpenValue() {
        return openValue;
    }
}
