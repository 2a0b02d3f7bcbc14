/*
 * Holds an account's bid, nickname, pwd and icon, plus a count that defaults to zero.
 */
package com.privetix.usercenter.mine.show.entity

data class AccountInfo(
    var bid: String,
    var nickname: String,
    var pwd: String,
    var icon: String,
    var count:Int = 0
)
