/*
 * Callback that tells a listener to kick the given room member.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity

interface VoiceRoomMemberActionCallback {
    fun onMemberKick(member: VoiceRoomMemberEntity)
}
