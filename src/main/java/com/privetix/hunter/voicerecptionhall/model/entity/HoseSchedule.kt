package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * One line of the presenter-schedule dialog (ScheduleDialogFragment): the header or one shift
 * as "from~to nickname".
 */
data class HoseSchedule(val content: String)
