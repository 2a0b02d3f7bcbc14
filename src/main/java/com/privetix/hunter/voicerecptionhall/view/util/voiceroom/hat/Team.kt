/*
 * Names the two team sides, blue and red, with no data attached.
 */
package com.privetix.hunter.voicerecptionhall.view.util.voiceroom.hat

enum class Team {

    BLUE, RED
}
