/*
 * Groups a hunter system category with its list of service types and its list of config entries;
 * both lists stay null until assigned.
 */
package com.privetix.renvilin.homepagelib.entity;

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryServiceTypeEntity;
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity;

import java.util.ArrayList;

public class HomePageCategoryInfoBean {

    public HunterSystemCategoryEntity hunterSystemCategory;

    public ArrayList<HunterSystemCategoryServiceTypeEntity> hunterSystemCategoryServiceTypeList;

    public ArrayList<HomePageCategoryConfigInfoEntity> hunterSystemCategoryConfigList;

}
