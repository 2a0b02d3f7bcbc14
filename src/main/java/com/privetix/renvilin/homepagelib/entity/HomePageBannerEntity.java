/*
 * Plain data holder for one banner: an id, two picture URLs, a title, a status code and the
 * openValue entity.
 */
package com.privetix.renvilin.homepagelib.entity;

import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity;

public class HomePageBannerEntity {

    public int id;
    public String picUrl;
    public String picUrlV2;
    public String title;
    public int status;
    public CommonOpenValueEntity openValue;
}
