/*
 * Holds one hunter's info together with an isDesAllShow flag that starts false.
 */
package com.privetix.renvilin.homepagelib.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;

public class HomePageHunterInfoDelegateBean {

    public BaseHunterInfoEntity hunterUserInfo;

    public boolean isDesAllShow = false;
}
