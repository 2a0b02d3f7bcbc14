/*
 * Holds one hunter's info and the category id it belongs to, plus an isDesAllShow flag that starts
 * false.
 */
package com.privetix.renvilin.homepagelib.entity;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;

public class CategoryHunterInfoDelegateBean {

    public String categoryId;

    public BaseHunterInfoEntity hunterInfo;

    public boolean isDesAllShow = false;
}
