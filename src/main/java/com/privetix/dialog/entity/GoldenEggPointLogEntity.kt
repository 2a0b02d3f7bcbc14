package com.privetix.dialog.entity

/** A page of the user's point changes. */
class GoldenEggPointLogEntity(var integralLogList: ArrayList<GoldenEggPointEntity>? = null)
