/*
 * Wraps a mutable list of profess records, each carrying both users' details.
 */
package com.privetix.renvilin.homepagelib.entity

data class ProfessInfoListEntity(
   var list:MutableList<ProfessInfoDataEntity>
)
