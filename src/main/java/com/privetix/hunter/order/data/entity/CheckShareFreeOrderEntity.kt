package com.privetix.hunter.order.data.entity

/**
 * @packageName com.privetix.hunter.order.data.entity
 */
data class CheckShareFreeOrderEntity(
        /*
        是否开启分享
         */
        var sharingStatus: Boolean
)
