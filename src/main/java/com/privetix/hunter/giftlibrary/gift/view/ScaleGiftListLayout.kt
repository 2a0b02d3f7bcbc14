package com.privetix.hunter.giftlibrary.gift.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import unnamed.SkeletonDI

/**
 * The gifts a lottery bag opens into (LotteryGiftFragment): each gift, its icon and "x count",
 * scales in one after the other; the callback hears the end of the whole sequence.
 */
class ScaleGiftListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private var callback: Animator.AnimatorListener? = null
    private var animatorSet: AnimatorSet? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setCallback(callback: Animator.AnimatorListener?) {
        this.callback = callback
    }

    /** Shows the lottery gifts of list in place of any shown before and scales them in. */
    fun addGift(list: List<MineGiftEntity>) {
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        removeAllViews()
        val animators = ArrayList<Animator>()
        for (item in list) {
            val gift = item.lotteryGift ?: item.gift ?: continue
            val itemView = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                scaleX = 0f
                scaleY = 0f
            }
            val icon = ImageView(context)
            itemView.addView(icon, LayoutParams(dp(56), dp(56)))
            SkeletonDI.appCmp().imageLoader().display(gift.giftIcons?.pngB, icon)
            val count = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                text = "x" + gift.giftNum
            }
            itemView.addView(count, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            addView(itemView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                leftMargin = dp(8)
                rightMargin = dp(8)
            })
            val scale = AnimatorSet()
            scale.playTogether(ObjectAnimator.ofFloat(itemView, "scaleX", 0f, 1f),
                    ObjectAnimator.ofFloat(itemView, "scaleY", 0f, 1f))
            scale.duration = 300
            animators.add(scale)
        }
        val set = AnimatorSet()
        set.playSequentially(animators)
        callback?.let { set.addListener(it) }
        animatorSet = set
        set.start()
    }

    /** Stops the running animation; called as the owning view goes away. */
    fun onDestory() {
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet = null
    }

    private fun dp(value: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
