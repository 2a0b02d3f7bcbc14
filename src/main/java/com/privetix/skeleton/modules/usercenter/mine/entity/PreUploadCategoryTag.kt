package com.privetix.skeleton.modules.usercenter.mine.entity

/**
 * A chosen game category as sent to the server: the user's category id ("0" for a system one
 * not owned yet), whether it is chosen, and the system category id ("0" when the user made it).
 */
class PreUploadCategoryTag(
    var userTagCategoryId: String,
    var isChecked: Int,
    var systemTagCategoryId: String
)
