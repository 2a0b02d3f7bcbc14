/*
 * Pairs one background image id with the list of VoiceHallBackground entries it belongs to.
 */
package com.privetix.skeleton.modules.voicereceptionhall.entity

data class VoiceHallBackgroundList(
    var backgroundImgId: String,
    var imgList: List<VoiceHallBackground>
)
