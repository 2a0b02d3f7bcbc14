/*
 * Pairs an icon string with its description text for a rank entry.
 */
package com.privetix.renvilin.homepagelib.entity

data class RankEntity(val icon: String,
                      val description: String)
