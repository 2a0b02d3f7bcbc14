/*
 * Holds editable content text, null by default, and a blogId defaulting to 0.
 */
package com.privetix.hunter.order.data.entity

data class NewBlogEntity(var content:String?=null,var blogId:Int=0
)
