package com.privetix.dialog.entity

/**
 * The golden egg page: the latest wins announced in the news row (lotteryAnnouncementLogList),
 * the title image, the rule text and the prizes image of the introduction.
 */
class GoldenEggPageEntity(
        var lotteryAnnouncementLogList: List<String> = emptyList(),
        var titlePicture: String = "",
        var rule: String = "",
        var prizePicture: String = ""
)
