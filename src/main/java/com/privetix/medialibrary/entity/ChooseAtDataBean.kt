/*
 * Holds six nullable lists of BaseUserInfo, named lastChat, myCustom, ordered, myFollow, myFan and
 * searchUser, as a plain data class with no behaviour.
 */
package com.privetix.medialibrary.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

data class ChooseAtDataBean(val lastChat: ArrayList<BaseUserInfo>?,
                            val myCustom: ArrayList<BaseUserInfo>?,
                            val ordered: ArrayList<BaseUserInfo>?,
                            val myFollow: ArrayList<BaseUserInfo>?,
                            val myFan: ArrayList<BaseUserInfo>?,
                            val searchUser: ArrayList<BaseUserInfo>?) {


}
