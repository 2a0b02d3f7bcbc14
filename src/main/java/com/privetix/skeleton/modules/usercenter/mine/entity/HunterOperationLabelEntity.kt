package com.privetix.skeleton.modules.usercenter.mine.entity

/**
 * An operation label a hunter owns: its id, name, picture and end date; isCheck marks the one in
 * use (id -1 stands for wearing none).
 */
data class HunterOperationLabelEntity(
    var id: Int = 0,
    var labelName: String? = null,
    var labelPicUrl: String? = null,
    var endTimeFormat: String? = null,
    var isCheck: Boolean = false
)
