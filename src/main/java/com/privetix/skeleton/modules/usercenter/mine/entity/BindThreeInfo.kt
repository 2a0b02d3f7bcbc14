/*
 * Plain record of account binding details; every field is immutable except closeAccountStatus,
 * which is nullable and defaults to 1.
 */
package com.privetix.skeleton.modules.usercenter.mine.entity

data class BindThreeInfo(
        val mobile: String,
        val wechatName: String, val qqName: String,
        val openid: String, val unionid: String,
        val isWechatOfficial: Int , var closeAccountStatus: Int? = 1) {

}
