package com.privetix.skeleton.modules.promotion.entity

/** One page of the new users pushed to the hunter, with the greeting text sent to them. */
data class PushNewUserRecordBean(
        val pushList: ArrayList<PushNewUserRecordItemEntity> = ArrayList(),
        val welcome: String = ""
)
