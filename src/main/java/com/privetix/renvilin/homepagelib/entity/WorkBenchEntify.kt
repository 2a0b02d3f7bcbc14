/*
 * Carries a single mutable isShow flag, compared by value as a data class.
 */
package com.privetix.renvilin.homepagelib.entity

data class WorkBenchEntify(var isShow: Boolean)
