/*
 * View contract for a voice hall background screen: shows a list of backgrounds, one background or
 * an image URL, or clears it.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallBackground
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallBackgroundList

interface VoiceHallBackgroundView : BaseView {
    fun hideLoading()

    fun showBackgroundList(list: VoiceHallBackgroundList)
    /**
     * Takes no argument, unlike showBackground and showBackgroundUrl.
     */
    fun clearBackground()

    fun showBackground(background: VoiceHallBackground)

    fun showBackgroundUrl(imageUrl: String)
}
