/*
 * Plain data holder for one text news item: an id, the words, a nickname and its openValue entity.
 */
package com.privetix.renvilin.homepagelib.entity;

import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity;

public class HomePageTextNewsItemEntity {

    public int id;
    public String words;
    public String nickname;
    public CommonOpenValueEntity openValue;

}
