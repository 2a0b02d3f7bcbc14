/*
 * Searching indicator that inflates its layout, spins three circle images endlessly, and shows the
 * logged-in user's portrait in a bordered circle. The animators are created lazily when init
 * starts them. They are cancelled when the view leaves the window.
 */
package com.privetix.lieyoudynamic.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.privetix.lieyoudynamic.R
import unnamed.DisplayOptions2
import unnamed.SkeletonDI

class MatchingSearchingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * The top circle turns counter-clockwise and the middle circle clockwise, each taking 2000 ms
   * per turn.
   */
  private val topCircleAnimator by lazy {
    ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.searchTopCircle), "rotation", 0f, -360f).apply {
      duration = 2000
      repeatMode = ValueAnimator.RESTART
      repeatCount = ValueAnimator.INFINITE
      // A null interpolator gives linear timing, so the spin speed stays constant across each
      // restart.
      interpolator = null
    }
  }

  private val middleCircleAnimator by lazy {
    ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.searchMiddleCircle), "rotation", 0f, 360f).apply {
      duration = 2000
      repeatMode = ValueAnimator.RESTART
      repeatCount = ValueAnimator.INFINITE
      interpolator = null
    }
  }

  private val innerCircleAnimator by lazy {
    ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.searchInnerCircle), "rotation", 0f, 360f).apply {
      duration = 1000
      repeatMode = ValueAnimator.RESTART
      repeatCount = ValueAnimator.INFINITE
      interpolator = null
    }
  }


  init {
    // The view is inflated with attachToRoot set to false and then added by hand. This must run
    // before startLoading, because the lazy animators find their target views by id.
    val view = LayoutInflater.from(context).inflate(R.layout.dy_layout_matching_search, this, false)
    addView(view)
    startLoading()
  }

  private fun startLoading() {
    topCircleAnimator.start()
    middleCircleAnimator.start()
    innerCircleAnimator.start()
    // the avatar is only shown when a user is logged in
    if (SkeletonDI.appCmp().accountManager.userInfo != null) {
      val portraitUrl = SkeletonDI.appCmp().accountManager.userInfo.getPortraitUrl(3)
      SkeletonDI.appCmp().imageLoader.display(portraitUrl, findViewById<ImageView>(R.id.searchImage),
          DisplayOptions2.borderedCircleOptions(context, 3f, "#FFD138"))
    }
  }


  /**
   * Listeners are removed before cancel, so no end or cancel callbacks fire during detach.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    topCircleAnimator.removeAllListeners()
    topCircleAnimator.cancel()

    middleCircleAnimator.removeAllListeners()
    middleCircleAnimator.cancel()

    innerCircleAnimator.removeAllListeners()
    innerCircleAnimator.cancel()

  }
}
