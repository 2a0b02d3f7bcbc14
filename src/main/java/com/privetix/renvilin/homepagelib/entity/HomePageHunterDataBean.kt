/*
 * Groups a nullable category hunter list, a queue mark string and a nullable hunter list, all of
 * them reassignable.
 */
package com.privetix.renvilin.homepagelib.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

import java.util.ArrayList

data class HomePageHunterDataBean(var categoryHunterList: ArrayList<CategoryHunterListItemEntity>?,
                                  var queueMark: String?,
                                  var hunterList: ArrayList<BaseHunterInfoEntity>?)
