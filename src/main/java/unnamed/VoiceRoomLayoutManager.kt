/*
 * Declares a layout for voice-room layers held as FrameLayouts. It has lifecycle calls (init,
 * start, stop, pause, resume, destroy), per-layer calls (attach, add, remove, hide, restore,
 * measure, layout, bring to front) and whole-layout show, hide, update and refresh.
 * attachLayerWithIndex also takes an Int named height.
 */
package unnamed

import android.widget.FrameLayout

interface VoiceRoomLayoutManager {
    fun initLayout()

    fun setLayoutSize(width: Int, height: Int)

    fun attachLayer(layer: FrameLayout, width: String)

    fun attachLayerWithIndex(layer: FrameLayout, width: String, height: Int)

    fun hideAll()

    fun addFrameLayer(layer: FrameLayout)

    fun showAll()

    fun removeFrameLayer(layer: FrameLayout)

    fun pauseLayout()

    fun restoreLayer(layer: FrameLayout)

    fun resumeLayout()

    fun hideLayer(layer: FrameLayout)

    fun onLayoutStart()

    fun measureLayer(layer: FrameLayout)

    fun onLayoutStop()

    fun layoutLayer(layer: FrameLayout)

    fun destroyLayout()

    fun bringLayerToFront(layer: FrameLayout)

    fun updateLayout()

    fun refreshLayout()
}
