/*
 * Holds one avatar box record with mutable fields; isSelect defaults to false, and
 * avatarBoxIdFormat may be null.
 */
package com.privetix.usercenter.avatarbox.entity

import com.privetix.skeleton.modules.dynamic.entity.AvatarBoxIdFormat

data class AvatarBoxEntity (
    var id:Int,
    var bid:String,
    var avatarBoxId:Int,
    var avatarBoxName:String,
    var status:Int,
    var startTime:Int,
    var endTime:Int,
    var useStatus:Int,
    var isSelect:Boolean = false,
    var avatarBoxIdFormat: AvatarBoxIdFormat?
)
