package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * Posted when cutting in line changed for a line type (lineType 1 mic line-up, 2 order list):
 * state 1 opened, 0 paused, 2 pausing after leftTime seconds. settingTime is the countdown that was
 * set, the same as leftTime when the pause was announced.
 */
class CutLineStateEvent(val state: Int, val lineType: Int, val leftTime: Int = 0, val settingTime: Int = leftTime)
