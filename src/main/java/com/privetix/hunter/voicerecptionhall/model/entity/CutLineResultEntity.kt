package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * Data of cut_in_voice_room_line_up's answer: when the gifts sent were too few (code -4), how many
 * are needed to pass the chosen user.
 */
class CutLineResultEntity {
    var needGiftNum: Int? = null
}
