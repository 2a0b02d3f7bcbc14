package com.privetix.skeleton.modules.homepage.entity;

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity;

import java.util.ArrayList;

/**
 * The category filter lists the server sends: hot categories, the other categories and the
 * service names.
 */
public class HomePageCategoryListBean {

    public ArrayList<HunterSystemCategoryEntity> hotList;

    public ArrayList<HunterSystemCategoryEntity> otherList;

    public ArrayList<String> serviceList;

}
