/*
 * Pairs a URL with a flag telling whether it is an image.
 */
package com.privetix.hunter.order.data.entity

data class ImgInfo(
    val isImg: Boolean,// 是否为图片
    val url: String,// 图片URL
)
