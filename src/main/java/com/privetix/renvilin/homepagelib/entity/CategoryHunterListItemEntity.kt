/*
 * Groups a nullable category, a nullable hunter list, a showingUser list and optional banners for
 * one list item.
 */
package com.privetix.renvilin.homepagelib.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity

import java.util.ArrayList

/**
 * showingUser gets a new empty ArrayList for each instance when omitted and, unlike hunterList,
 * can never be null.
 */
data class CategoryHunterListItemEntity(var category: HunterSystemCategoryEntity?, var hunterList: ArrayList<BaseHunterInfoEntity>?, var showingUser: ArrayList<BaseHunterInfoEntity> = ArrayList(), val bannerList:List<HomePageBannerEntity>?) {
}
