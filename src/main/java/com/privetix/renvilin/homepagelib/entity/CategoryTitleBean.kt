/*
 * Wraps one title string, so data class equality compares only that title.
 */
package com.privetix.renvilin.homepagelib.entity

data class  CategoryTitleBean(val title: String) {

}
