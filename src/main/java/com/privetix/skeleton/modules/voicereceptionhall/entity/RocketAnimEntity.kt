package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * The rocket animation set of the rocket base info: one webp url per background and animation
 * (normal, star, super) for the 5 and the 9 rocket. Written from its reader, VoiceRoomRouter,
 * which downloads them into RocketAnimCache.
 */
data class RocketAnimEntity(
        var vr_rocket_animation_background_5: String = "",
        var vr_rocket_animation_background_9: String = "",
        var vr_rocket_animation_normal_5: String = "",
        var vr_rocket_animation_normal_9: String = "",
        var vr_rocket_animation_star_5: String = "",
        var vr_rocket_animation_star_9: String = "",
        var vr_rocket_animation_super_5: String = "",
        var vr_rocket_animation_super_9: String = ""
)
