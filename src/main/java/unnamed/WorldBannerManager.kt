package unnamed

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.privetix.skeleton.modules.gift.entity.WorldBannerEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedList

/**
 * The world banner's layers (VoiceRoomLayoutManager): each screen hands in its banner FrameLayout;
 * banners posted as WorldBannerEvent show one at a time in the front visible layer, each for
 * showMillis, and a tap enters the banner's room (WorldBannerClickListener).
 */
class WorldBannerManager private constructor() : VoiceRoomLayoutManager {
    private val layers = ArrayList<FrameLayout>()
    private val hiddenLayers = HashSet<FrameLayout>()
    private val queue = LinkedList<WorldBannerEvent>()
    private val handler = Handler(Looper.getMainLooper())
    private var bannerWidth = FrameLayout.LayoutParams.MATCH_PARENT
    private var bannerHeight = FrameLayout.LayoutParams.WRAP_CONTENT
    private var paused = false
    private var allHidden = false
    private var current: WorldBannerEvent? = null
    private val next = Runnable { current = null; showNext() }

    companion object {
        private const val showMillis = 5000L
        private val shared by lazy { WorldBannerManager() }

        @JvmStatic
        fun getInstance(): WorldBannerManager = shared
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWorldBanner(event: WorldBannerEvent) {
        queue.add(event)
        if (current == null) showNext()
    }

    private fun frontLayer(): FrameLayout? = layers.lastOrNull { it !in hiddenLayers }

    private fun showNext() {
        layers.forEach { it.removeAllViews() }
        if (paused || allHidden) return
        val layer = frontLayer() ?: return
        val event = queue.poll() ?: return
        current = event
        render(layer, event)
        handler.postDelayed(next, showMillis)
    }

    private fun render(layer: FrameLayout, event: WorldBannerEvent) {
        layer.removeAllViews()
        val text = TextView(layer.context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setSingleLine(true)
            this.text = if (event.toNickName.isEmpty()) event.userName
            else "${event.userName} -> ${event.toNickName}" + if (event.giftNum > 0) " x${event.giftNum}" else ""
            setOnClickListener(WorldBannerClickListener(event))
        }
        layer.addView(text, FrameLayout.LayoutParams(bannerWidth, bannerHeight))
        layer.visibility = View.VISIBLE
    }

    private fun redraw() {
        layers.forEach { it.removeAllViews() }
        val event = current ?: return showNext()
        if (paused || allHidden) return
        frontLayer()?.let { render(it, event) }
    }

    override fun initLayout() {
        EventBusHelper.register(this)
    }

    override fun setLayoutSize(width: Int, height: Int) {
        bannerWidth = width
        bannerHeight = height
        redraw()
    }

    override fun attachLayer(layer: FrameLayout, width: String) {
        // width is the layer's banner width in px as text; anything else keeps the current one.
        width.toIntOrNull()?.let { bannerWidth = it }
        addFrameLayer(layer)
    }

    override fun attachLayerWithIndex(layer: FrameLayout, width: String, height: Int) {
        width.toIntOrNull()?.let { bannerWidth = it }
        bannerHeight = height
        addFrameLayer(layer)
    }

    override fun hideAll() {
        allHidden = true
        redraw()
    }

    override fun addFrameLayer(layer: FrameLayout) {
        layers.remove(layer)
        layers.add(layer)
        initLayout()
        redraw()
    }

    override fun showAll() {
        allHidden = false
        redraw()
    }

    override fun removeFrameLayer(layer: FrameLayout) {
        layer.removeAllViews()
        layers.remove(layer)
        hiddenLayers.remove(layer)
        redraw()
    }

    override fun pauseLayout() {
        paused = true
        handler.removeCallbacks(next)
        redraw()
    }

    override fun restoreLayer(layer: FrameLayout) {
        hiddenLayers.remove(layer)
        redraw()
    }

    override fun resumeLayout() {
        if (!paused) return
        paused = false
        current = null
        showNext()
    }

    override fun hideLayer(layer: FrameLayout) {
        hiddenLayers.add(layer)
        redraw()
    }

    override fun onLayoutStart() {
        resumeLayout()
    }

    override fun measureLayer(layer: FrameLayout) {
        // The screen's layer comes to the front, where the next banner shows.
        addFrameLayer(layer)
    }

    override fun onLayoutStop() {
        pauseLayout()
    }

    override fun layoutLayer(layer: FrameLayout) {
        addFrameLayer(layer)
    }

    override fun destroyLayout() {
        EventBusHelper.unregister(this)
        handler.removeCallbacks(next)
        queue.clear()
        current = null
        layers.forEach { it.removeAllViews() }
        layers.clear()
        hiddenLayers.clear()
    }

    override fun bringLayerToFront(layer: FrameLayout) {
        addFrameLayer(layer)
    }

    override fun updateLayout() {
        redraw()
    }

    override fun refreshLayout() {
        redraw()
    }
}
