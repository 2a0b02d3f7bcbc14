/*
 * View contract for room members that extends VoiceRoomToggleView: it shows or appends member
 * lists, shows sort options as Items and updates online state.
 */
package unnamed

import me.drakeet.multitype.Items
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity

interface VoiceRoomMemberView : VoiceRoomToggleView {
    fun updateMemberOnline(member: VoiceRoomMemberEntity, isOnline: Boolean)

    fun showMemberItems(list: List<VoiceRoomMemberEntity>)

    fun showMemberSort(sortList: Items)

    fun appendMemberList(list: List<VoiceRoomMemberEntity>)

}
