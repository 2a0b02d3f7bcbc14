/*
 * Display contract for the full gift list, built on the toggle view. An implementer also carries
 * the mic, speaker, video, chat and tab switches and everything BaseView requires.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomAllGiftEntity

interface GiftListView : VoiceRoomToggleView {
    fun showAllGifts(list: MutableList<VoiceRoomAllGiftEntity>, refresh: Boolean)
    fun isAllGiftShowing(): Boolean
    fun setAllGiftEnabled(enabled: Boolean, index: Int)
    fun setAllGiftVisible(visible: Boolean, index: Int)
    fun setAllGiftFlags(visible: Boolean, focused: Boolean)
}
