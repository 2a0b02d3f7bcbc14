/*
 * Holds three integer transaction values, each defaulting to zero when omitted.
 */
package com.privetix.renvilin.homepagelib.entity

data class AreaInfo(
        var transactionStatus: Int = 0,
        var transactionNum: Int = 0,
        var transactionMoney: Int = 0
)
