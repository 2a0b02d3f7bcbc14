package com.privetix.hunter.giftlibrary.gift.view.giftrain

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import unnamed.DensityUtils
import unnamed.SkeletonDI
import java.util.Random

/**
 * The gift rain: startRain drops count copies of the gift image from above the top edge to below
 * the bottom, each at a random column, delay and speed; clearRain stops and removes them. With
 * setFullScreenHeight(true) the drops fall the screen's height instead of this layout's.
 */
class FlutteringLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val random = Random()
    private val animators = ArrayList<Animator>()
    private var fullScreenHeight = false

    fun setFullScreenHeight(fullScreen: Boolean) {
        fullScreenHeight = fullScreen
    }

    fun startRain(url: String?, count: Int) {
        if (url.isNullOrEmpty()) return
        val size = DensityUtils.dip2px(context, 40f)
        val fallHeight = (if (fullScreenHeight) resources.displayMetrics.heightPixels else height) + size
        val columns = Math.max(width - size, 1)
        for (i in 0 until count) {
            val drop = ImageView(context)
            addView(drop, LayoutParams(size, size))
            SkeletonDI.getInstance().imageLoader.display(url, drop)
            drop.translationX = random.nextInt(columns).toFloat()
            drop.translationY = -size.toFloat()
            val animator = ObjectAnimator.ofFloat(drop, View.TRANSLATION_Y, -size.toFloat(), fallHeight.toFloat())
            animator.duration = 2000L + random.nextInt(1500)
            animator.startDelay = random.nextInt(1500).toLong()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animators.remove(animation)
                    removeView(drop)
                }
            })
            animators.add(animator)
            animator.start()
        }
    }

    fun clearRain() {
        for (animator in ArrayList(animators)) {
            animator.cancel()
        }
        animators.clear()
        removeAllViews()
    }
}
