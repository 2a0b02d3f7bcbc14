/*
 * Holds one system topic record with a default for every field, and turns it into an
 * InterestedTopic.
 */
package com.privetix.skeleton.modules.usercenter.mine.entity

/**
 * 系统话题
 */

data class SocialSystemTopic(var id: String = "",
                             var topicName: String = "",
                             var dataStatus: Int = -1,
                             var isDelete: Int = -1,
                             var updateTime: Long = 0,
                             var createTime: Long = 0,
                             var creator: String = "",
                             var operator: String = "") {

    fun toTopic(): InterestedTopic {

        // The id fills both of the first two arguments, and the other arguments apart from
        // topicName and dataStatus are fixed literals, so no other field of this record carries
        // over.
        return InterestedTopic(id, id, "", topicName, 0, dataStatus, 0, 1, null, null, false, false)
    }

}
