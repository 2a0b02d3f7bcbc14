/*
 * Mutable filter option: an id, a name and a selection flag that defaults to false.
 */
package com.privetix.renvilin.homepagelib.entity

data class CategoryQuickFilterBean(
        var id:Int,
        var name:String,
        var isSelected:Boolean = false
)
