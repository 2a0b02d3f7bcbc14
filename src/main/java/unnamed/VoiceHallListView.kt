/*
 * Extends VoiceRoomToggleView to receive a hall list that may be null, with a refresh flag, plus a
 * hall status callback.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntity

interface VoiceHallListView : VoiceRoomToggleView {
    fun showVoiceHallList(refresh: Boolean, entities: kotlin.collections.List<VoiceHallEntity>?)

    fun updateHallStatus(enabled: Boolean, status: Int)
}
