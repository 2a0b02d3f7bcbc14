package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * The rocket activity's entry in the voice hall: the tip image and the page a tap opens.
 */
data class RocketUrlEntity(
        var rocketUrl: String? = null,
        var jumpUrl: String? = null
)
