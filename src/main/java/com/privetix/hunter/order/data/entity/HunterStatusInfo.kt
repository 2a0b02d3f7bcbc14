/*
 * Mutable status record in which status, restTime and restStr must be passed, the last two
 * nullable, while the rest have defaults, such as onlineStatus set to 3.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomEntity

data class HunterStatusInfo(var status: Int, var restTime: String?, var restStr: String?,
                                  var city:String = "", var gender: Int = 0, var onlineStatus:Int = 3,
                                  var voiceRoom: VoiceRoomEntity? = null
)
