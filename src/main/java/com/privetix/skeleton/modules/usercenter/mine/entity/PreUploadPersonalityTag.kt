/*
 * Data class of three mutable strings, compared by value across all three.
 */
package com.privetix.skeleton.modules.usercenter.mine.entity

data class PreUploadPersonalityTag(var userTagCategoryId:String,var tagName:String,var systemTagId:String)
