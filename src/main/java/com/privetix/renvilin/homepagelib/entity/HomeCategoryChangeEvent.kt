/*
 * Immutable event pairing a theme-fragment flag with a filter JSON string.
 */
package com.privetix.renvilin.homepagelib.entity

class HomeCategoryChangeEvent(
        val isShowThemeFragment:Boolean,
        val filterJson:String) {

}
