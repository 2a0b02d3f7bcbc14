/*
 * Display contract for a banner carousel. Banners come as a nullable list of nullable entities,
 * with separate switches for looping with a delay, auto-play, pausing, clicks and visibility.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomBannerEntity

interface VoiceRoomBannerView : BaseView {
    fun showBanners(list: MutableList<VoiceRoomBannerEntity?>?)
    fun clearBanners()
    fun setBannerVisible(visible: Boolean)
    fun setBannerLoop(enabled: Boolean, delay: Int)
    fun startBanner()
    fun setBannerInteractive(clickable: Boolean)
    fun setBannerPaused(paused: Boolean)
    fun setBannerAutoPlay(enabled: Boolean)
}
