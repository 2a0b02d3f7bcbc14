/*
 * Holds four mutable values; as a plain class, instances compare by identity.
 */
package com.privetix.skeleton.modules.usercenter.mine.entity

class PreUploadGamePersonalityTag(var userTagCategoryId:String,var tagName:String,var systemTagId:String,var isCreatedTagCatByUser:Int)
