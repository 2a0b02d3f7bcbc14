package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.privetix.hunter.order.view.ui.OrderRippleAnimView

/**
 * The animation shown while an order waits for hunters: ripples spreading from the centre of a
 * container and the portraits of the hunters seen so far circling around it.
 */
class WatingAnimManager {

    private var layer: FrameLayout? = null
    private var ripple: OrderRippleAnimView? = null
    private var portraitRing: FrameLayout? = null
    private var rotation: ObjectAnimator? = null

    fun isAttached(): Boolean = layer != null

    /**
     * Adds the animation on top of parent's content and starts it with the portraits at urls.
     * A second call while attached only replaces the portraits.
     */
    fun attachTo(parent: ViewGroup, context: Context, urls: List<String>) {
        if (layer != null) {
            setData(urls)
            return
        }
        val newLayer = FrameLayout(context)
        val newRipple = OrderRippleAnimView(context, null)
        newLayer.addView(newRipple, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val ring = FrameLayout(context)
        newLayer.addView(ring, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        parent.addView(newLayer, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        layer = newLayer
        ripple = newRipple
        portraitRing = ring
        newRipple.start()
        rotation = ObjectAnimator.ofFloat(ring, "rotation", 0f, 360f).apply {
            duration = ROUND_MILLIS
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
        setData(urls)
    }

    /** Shows the portraits at urls around the centre, evenly spaced, in place of the old ones. */
    fun setData(urls: List<String>) {
        val ring = portraitRing ?: return
        ring.removeAllViews()
        if (urls.isEmpty()) return
        val context = ring.context
        val metrics = context.resources.displayMetrics
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PORTRAIT_DP, metrics).toInt()
        val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RADIUS_DP, metrics)
        urls.forEachIndexed { index, url ->
            val angle = 2 * Math.PI * index / urls.size
            val view = ImageView(context)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            val params = FrameLayout.LayoutParams(size, size, Gravity.CENTER)
            view.translationX = (radius * Math.cos(angle)).toFloat()
            view.translationY = (radius * Math.sin(angle)).toFloat()
            ring.addView(view, params)
            SkeletonDI.appCmp().imageLoader.load(url, view)
        }
    }

    /** Stops the animation and takes it out of its container. */
    fun onDestroy() {
        rotation?.cancel()
        rotation = null
        ripple?.stop()
        ripple = null
        layer?.let { (it.parent as? ViewGroup)?.removeView(it) }
        layer = null
        portraitRing = null
    }

    companion object {
        private const val ROUND_MILLIS = 12000L
        private const val PORTRAIT_DP = 40f
        private const val RADIUS_DP = 110f
    }
}
