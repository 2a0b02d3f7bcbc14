package com.privetix.dialog.entity

/** The user's points to draw with, and whether today's free draw is left (free != 0). */
class UserAvailablePointEntity(var available: Int = 0, var free: Int = 0)
