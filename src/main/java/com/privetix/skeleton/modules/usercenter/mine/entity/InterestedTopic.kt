package com.privetix.skeleton.modules.usercenter.mine.entity

/**
 * A topic the user wants to chat about, as the system defines it or as the user owns it (then id
 * is the user's and topicConfigId the system's; "0" when the user made it). isChecked 1 = chosen
 * on the server, selected = chosen now; isDefault marks the "create a topic" entry at the end of
 * the list.
 */
data class InterestedTopic(
    var id: String? = null,
    var topicConfigId: String? = null,
    var bid: String? = null,
    var topicName: String? = null,
    var isDelete: Int = 0,
    var dataStatus: Int = 0,
    var isChecked: Int = 0,
    var auditStatus: Int = 0,
    var createTime: Long? = null,
    var updateTime: Long? = null,
    var selected: Boolean = false,
    var isDefault: Boolean = false
) {
    val isSelect: Boolean
        get() = selected

    val isFake: Boolean
        get() = isDefault

    fun setSelect(select: Boolean) {
        this.selected = select
    }

    /**
     * Takes the chosen state the server gave (isChecked) as the current choice.
     */
    fun reInit() {
        selected = isChecked == 1
    }

    /**
     * Takes over the user's own copy of this system topic, so both stand for the same topic.
     */
    fun merge(other: InterestedTopic) {
        id = other.id
        topicConfigId = other.topicConfigId
        bid = other.bid
        topicName = other.topicName
        isDelete = other.isDelete
        dataStatus = other.dataStatus
        isChecked = other.isChecked
        auditStatus = other.auditStatus
        createTime = other.createTime
        updateTime = other.updateTime
        selected = other.selected
    }
}
