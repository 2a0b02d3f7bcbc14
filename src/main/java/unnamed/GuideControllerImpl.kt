/*
 * Shows a chain of highlight overlays over the matching screen. The left-swipe hint on the like
 * view comes first, its dismissal shows the right-swipe hint, and that dismissal shows the
 * first-like hint on the matching button. Once that last hint is dismissed, the controller
 * releases itself through the holder. attachWithViews must run before attach, because attach
 * starts the chain using the views it looked up. One GuideBuilder is reused across steps: each
 * step clears the old highlights and then either refreshes the overlay or shows it again.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.privetix.lieyoudynamic.R
import java.lang.ref.WeakReference

class GuideControllerImpl : PageBinder {
    /**
     * Held weakly, so this controller does not keep the holder or context alive. Every get() may
     * therefore return null.
     */
    private var callbackRef: WeakReference<PageViewHolder>? = null
    private var contextRef: WeakReference<Context>? = null
    private var contentView: ViewGroup? = null
    private var matchingButtonLayout: View? = null
    private var homeTabView: View? = null
    private var voiceTabView: View? = null
    private var likeView: View? = null
    private var guideHelper: GuideBuilder? = null

    override fun attachWithViews(context: Context, getGuideViewCallback: PageViewHolder) {
        callbackRef = WeakReference(getGuideViewCallback)
        contextRef = WeakReference(context)
        // The context must be an Activity or this cast throws. Its content root is searched for
        // the like view and the matching button layout.
        contentView = (context as Activity).findViewById(android.R.id.content)
        homeTabView = callbackRef?.get()?.getHeaderView()
        voiceTabView = callbackRef?.get()?.getFooterView()
        likeView = contentView?.findViewById(R.id.like)
        matchingButtonLayout = contentView?.findViewById(R.id.matchingButtonLayout)
    }

    override fun attach(context: Context) {
        guideHelper = GuideBuilder(context)
        // The mask is semi-transparent black, with an ARGB alpha of 0x99. The literal is a Long,
        // so it needs toInt.
        guideHelper?.setAutoRemove(false)?.setMaskColor(0x99000000.toInt())
        showLeftSwipeGuide()
    }

    override fun release() {
        guideHelper?.remove()
    }

    private fun showLeftSwipeGuide() {
        guideHelper?.addHighlight(likeView, R.layout.layout_left_swipe_unlike_guide,
                NoMarginStyle(), BlurCircleTransformation(1f, 1f))
        guideHelper?.show()
        // The listener is set right after show, and dismissing this step moves on to the
        // right-swipe hint.
        guideHelper?.setOnDismissListener(object : GuideEvents.DismissListener {
            override fun onDismiss() {
                showRightSwipeGuide()
            }
        })
    }


    private fun showRightSwipeGuide() {
        // Clearing first leaves the right-swipe highlight as the only one on the overlay.
        guideHelper?.clearHighlights()
        guideHelper?.addHighlight(likeView, R.layout.layout_right_swipe_like_guide,
                NoMarginStyle(), BlurCircleTransformation(1f, 1f))
        // refresh reuses the guide that is already displayed instead of calling show again.
        guideHelper?.refresh()
        guideHelper?.setOnDismissListener(object : GuideEvents.DismissListener {
            override fun onDismiss() {
                showFirstLikeGuide()
            }
        })
    }


    private fun showHomeAndVoiceTabGuide() {
        // If the header or footer view was missing at attach time, it is looked up again. If
        // either is still missing, the guide is removed instead.
        if (homeTabView == null || voiceTabView == null) {
            homeTabView = callbackRef?.get()?.getHeaderView()
            voiceTabView = callbackRef?.get()?.getFooterView()
        }
        if (homeTabView != null && voiceTabView != null) {
            Logger2.info("burning", "mHomeTabView_x:${homeTabView?.x},mHomeTabView_y:${homeTabView?.y},mHomeTabView_width:${homeTabView?.width},mHomeTabView_height:${homeTabView?.height}")
            Logger2.info("burning", "mVoiceTabView_x:${voiceTabView?.x},mVoiceTabView_y:${voiceTabView?.y},mVoiceTabView_width:${voiceTabView?.width},mVoiceTabView_height:${voiceTabView?.height}")

            guideHelper?.clearHighlights()
            guideHelper?.addHighlight(homeTabView, R.layout.layout_home_tab_guide,
                    NoMarginStyle(), BlurCircleTransformation(1f, 1f))
            guideHelper?.addHighlight(voiceTabView, R.layout.layout_voice_tab_guide,
                    NoMarginStyle(), BlurCircleTransformation(1f, 1f))
            guideHelper?.refresh()
            guideHelper?.setOnDismissListener(object : GuideEvents.DismissListener {
                override fun onDismiss() {
                    showFirstLikeGuide()
                }
            })

        } else {
            guideHelper?.remove()
        }
    }

    private fun showFirstLikeGuide() {
        if (likeView != null) {
            guideHelper?.clearHighlights()
            guideHelper?.remove()
            // The last step is drawn with a fully transparent mask.
            guideHelper?.setMaskColor(0)
            Logger2.info("burning", with(matchingButtonLayout) {
                "${this?.left?.toFloat() ?: 0f}, ${this?.top?.toFloat() ?: 0f}, ${this?.right?.toFloat()
                        ?: 0f}, ${this?.bottom?.toFloat() ?: 0f},${this?.measuredHeight?.toFloat()
                        ?: 0f},${this?.measuredWidth?.toFloat() ?: 0f}"
            })
            // The top margin is matchingButtonLayout.top minus likeView.measuredHeight plus 25,
            // with missing values read as 0. For example, a top of 900 and a height of 600 give
            // 325.
            guideHelper?.addHighlight(matchingButtonLayout, R.layout.layout_first_like_guide,
                    FourSideMarginStyle(0f, (matchingButtonLayout?.top?.toFloat() ?: 0f)
                            - (likeView?.measuredHeight?.toFloat() ?: 0f) + 25f
                            , 0f, 0f), BlurCircleTransformation(1f, 1f))
            guideHelper?.show()
            guideHelper?.setOnDismissListener(object : GuideEvents.DismissListener {
                override fun onDismiss() {
                    // The helper is nulled so a later release() does nothing, and then the holder
                    // is asked to release.
                    guideHelper?.remove()
                    guideHelper = null
                    //保证一定会被释放
                    callbackRef?.get()?.release()
                }
            })
        } else {
            // If likeView is missing, the guide is removed, the chain ends and the holder's
            // release is not called.
            guideHelper?.remove()
        }
    }
}
