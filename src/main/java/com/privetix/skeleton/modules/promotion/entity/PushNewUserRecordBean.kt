package com.privetix.skeleton.modules.promotion.entity

/** One page of the new users pushed to the hunter. */
data class PushNewUserRecordBean(
        val pushList: ArrayList<PushNewUserRecordItemEntity> = ArrayList()
)
