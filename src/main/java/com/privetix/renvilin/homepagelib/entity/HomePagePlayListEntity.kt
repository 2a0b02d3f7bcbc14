/*
 * Bundles three optional home page lists: banners, categories and profession info. Each defaults
 * to null, so callers may pass any subset of them.
 */
package com.privetix.renvilin.homepagelib.entity

import com.privetix.skeleton.modules.homepage.entity.HomePageBannerEntity
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity

import java.util.ArrayList

data class HomePagePlayListEntity(var indexBanner: List<HomePageBannerEntity>? = null,
                                  var indexCategory: List<HunterSystemCategoryEntity>? = null,
                                  var indexProfessInfo: ArrayList<ProfessInfoDataEntity>? = null
)
