package com.privetix.hunter.order.data.entity

/**
 * Both flags are Int, not Boolean: 1 means ordered before, 0 means not.
 */
data class FirstOrderEntity(
        /*是否下过游戏包月订单，1:下过 0:没有*/
        val gameFirstOrder: Int,
        /*是否下过娱乐订单，1:下过 0:没有*/
        val funFirstOrder: Int
)
