package com.privetix.skeleton.modules.starpresale.entity

/**
 * 活动介绍的内容：介绍由文字段和图片组成，HtmlParser 把活动介绍拆成这些段
 */
class PresaleUploadPicEntity {

    /**
     * 介绍的一段：itemType 0 为文字（content），其他为图片（imagePath）
     */
    data class EventIntroduceItemEntity(
            var itemType: Int = 0,
            var imagePath: String = "",
            var content: String = ""
    )
}
