package com.privetix.skeleton.modules.starpresale.entity

/**
 * The detail response of one activity; starActivity is null when the server has none.
 */
data class StarPresaleActivityDetailEntity(
        val starActivity: StarPresaleActivityEntity? = null
)
