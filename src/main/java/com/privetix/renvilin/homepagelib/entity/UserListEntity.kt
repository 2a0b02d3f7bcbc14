/*
 * Wraps a mutable reference to a list of BaseUserInfo, set through the constructor.
 */
package com.privetix.renvilin.homepagelib.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * 用户列表
 */
class UserListEntity {
    var list: List<BaseUserInfo>

    constructor(list: List<BaseUserInfo>) {
        this.list = list
    }
}
