package com.privetix.hunter.order.data.entity

//所在服务分组信息
data class HunterServiceAreaInfo(
    var transactionStatus: Int = 0,
    var transactionNum: Int = 0,
    var transactionMoney: Int = 0
)
