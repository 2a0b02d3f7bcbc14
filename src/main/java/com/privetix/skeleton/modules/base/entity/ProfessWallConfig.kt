package com.privetix.skeleton.modules.base.entity

/**
 * The confession wall's look from the switch config: the word used for confessing, the title
 * bar's pictures, the page background, the bottom button's picture and whether it shows
 * (professWallBottomButton 1); whether the chat keyboard shows the confession entry
 * (imToolbarShow 1) and the picture of that entry; the confession dialog's input hint and
 * background picture (empty: the built-in one).
 */
data class ProfessWallConfig(
    var keyword: String = "",
    var titleBarReturnButton: String = "",
    var titleBarBackground: String = "",
    var titleBarrecordButton: String = "",
    var bottomButton: String = "",
    var professWallBottomButton: Int = 0,
    var pageBackground: String = "",
    var imToolbarShow: Int = 0,
    var imToolbarShowPic: String = "",
    var inputBoxDefaultText: String = "",
    var enterPageBackground: String = "",
    var indexEntranceShow: Int = 0,
    var indexEntranceHeadPortraitFrame: String = ""
)
