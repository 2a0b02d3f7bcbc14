/*
 * Has the same fields as HomePageHunterDataBean, but hunterList holds HunterListInfo and is
 * non-nullable, so construction requires it.
 */
package com.privetix.renvilin.homepagelib.entity

import java.util.ArrayList

data class HomePageNewHunterDataBean(var categoryHunterList: ArrayList<CategoryHunterListItemEntity>?,
                                  var queueMark: String?,
                                     var hunterList: ArrayList<HunterListInfo>
                                     )
