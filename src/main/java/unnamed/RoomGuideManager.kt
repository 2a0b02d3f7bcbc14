/*
 * Runs one-time onboarding overlays on a room screen: it finds anchor views in the activity's
 * content view, adds highlights for them to a GuideBuilder, each with a layout, offset calculator
 * and style, and shows it. Dismiss listeners then step through later screens by reading guideStep;
 * the last dismissal removes the guide. The nested calculators place the guide relative to the
 * anchor's rect.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.privetix.hunter.voicerecptionhall.R

/**
 * mcontext is cast to Activity when finding views, so any other Context throws ClassCastException.
 */
class RoomGuideManager(val mcontext: Context) {

    companion object Companion {
        /**
         * The stored key appends an underscore and the type, e.g. type 3 reads and writes
         * show_roule_guide_3.
         */
        var GUIDE_KEY = "show_roule_guide"
        var HOST_MIC_GUIDE_KEY = "show_roule_guide_host_mic"
    }

    private var guideBuilder: GuideBuilder? = null
    /**
     * Anchors are null before locateAnchorViews or when an id is missing; each highlight helper
     * skips a null anchor.
     */
    private var moreButton: View? = null

    private var sitView: View? = null
    private var queueView: View? = null

    private var controlView: View? = null

    private var giftView: View? = null
    private var joinView: View? = null

    private var contentContainer: ViewGroup? = null

    /**
     * 1 at a run's start, 2 after the control step, 3 after the sit step.
     */
    private var guideStep = 1

    fun locateAnchorViews() {
        contentContainer = (mcontext as Activity).findViewById<View>(android.R.id.content) as ViewGroup?
        moreButton = contentContainer?.findViewById<View>(com.privetix.hunter.voicerecptionhall.R.id.iv_action_bar_more)
        giftView = contentContainer?.findViewById<View>(com.privetix.hunter.voicerecptionhall.R.id.iv_send_gift)
        sitView = contentContainer?.findViewById<View>(com.privetix.hunter.voicerecptionhall.R.id.seat_custom_1)
        queueView = contentContainer?.findViewById<View>(com.privetix.hunter.voicerecptionhall.R.id.tv_left_btn_one)
        controlView = contentContainer?.findViewById(com.privetix.hunter.voicerecptionhall.R.id.makeFriendControllerText)
        joinView = contentContainer?.findViewById(com.privetix.hunter.voicerecptionhall.R.id.joinMakeFriend)
        guideStep = 1
    }

    fun showGuide(type: Int) {
        // The guide for each type is shown only once
        if (!SkeletonDI.appCmp().preferences().getBoolean("${GUIDE_KEY}_${type}", false)) {
            locateAnchorViews()
            // Auto-remove is off here; the dismiss listeners call remove() themselves at the last
            // step.
            guideBuilder = GuideBuilder(mcontext).setAutoRemove(false).setTargetView(contentContainer)
            // Types -1 and 0 take the make-friend flow, 1, 2, 4, 5 and 6 the super flow, 3 the
            // host flow; others add nothing.
            when (type) {
                -1, 0 -> showMakeFriendGuide()
                1, 4, 5, 6, 2 -> showSuperMoreGuide()
                3 -> showHostMoreGuide()
                else -> {}
            }

            guideBuilder?.show()
            SkeletonDI.appCmp().preferences().putBoolean("${GUIDE_KEY}_${type}", true)
        }
    }

    /**
     * Host layouts for more button, seat and queue first; later dismissals go to control, sit,
     * then removal.
     */
    private fun showHostMoreGuide() {
        showMoreButtonGuide(3)
        showSeatGuide()
        showQueueGuide(3)

        guideBuilder?.setOnDismissListener(object : GuideEvents.DismissListener {
            override fun onDismiss() {
                // E.g. first dismiss at 1 shows control (step 2), or sit (step 3) without a
                // control view; the next goes to sit or removes.
                when (guideStep) {
                    1 -> showControlGuide()
                    2 -> showSitGuide()
                    else -> {
                        guideBuilder?.remove()
                    }
                }
            }
        })
    }

    /**
     * Like the host flow, with super layouts and the join view also on the first screen.
     */
    private fun showSuperMoreGuide() {
        showMoreButtonGuide(1)
        showSeatGuide()
        showJoinGuide()
        showQueueGuide(1)

        guideBuilder?.setOnDismissListener(object : GuideEvents.DismissListener {
            override fun onDismiss() {
                when (guideStep) {
                    1 -> showControlGuide()
                    2 -> showSitGuide()
                    else -> {
                        guideBuilder?.remove()
                    }
                }
            }
        })
    }

    /**
     * No control step: the first dismissal shows the sit step, which sets step 3, so the second
     * one removes the guide.
     */
    private fun showMakeFriendGuide() {
        showJoinGuide()
        showGiftGuide()

        guideBuilder?.setOnDismissListener(object : GuideEvents.DismissListener {
            override fun onDismiss() {
                when (guideStep) {
                    1 -> showSitGuide()
                    else -> {
                        guideBuilder?.remove()
                    }
                }
            }
        })
    }

    private fun showMoreButtonGuide(type: Int) {
        moreButton?.let {
            guideBuilder?.addHighlight(it, if (type == 3) com.privetix.hunter.voicerecptionhall.R.layout.friends_voice_room_guide_host_more else com.privetix.hunter.voicerecptionhall.R.layout.friends_voice_room_guide_super_more, ViewMoreGuideCreator(), DefaultGuideStyle())
        }
    }

    /**
     * Separate one-off flow: it neither checks a flag nor resets anchors or guideStep, writes
     * HOST_MIC_GUIDE_KEY before showing, and uses auto-remove with no dismiss listener. Nothing
     * happens when iv_host_mic is absent.
     */
    fun showHostMicGuide() {
        contentContainer = (mcontext as Activity).findViewById<View>(android.R.id.content) as ViewGroup?
        val hostMicView: ImageView? = contentContainer?.findViewById(com.privetix.hunter.voicerecptionhall.R.id.iv_host_mic)
        hostMicView?.let {
            SkeletonDI.appCmp().preferences().putBoolean(HOST_MIC_GUIDE_KEY, true)
            guideBuilder = GuideBuilder(mcontext).setAutoRemove(true).setTargetView(contentContainer)
            guideBuilder?.addHighlight(it, com.privetix.hunter.voicerecptionhall.R.layout.voicehall_guide_view_bottom_host_mic, CenterBelowOffset(), DefaultGuideStyle())
            guideBuilder?.show()
        }
    }

    private fun showSeatGuide() {
        sitView?.let {
            guideBuilder?.addHighlight(it, R.layout.friends_voice_room_guide_sit, SitGuideOffset(10f), DefaultGuideStyle(DensityUtils.dpToPx(mcontext, 9f).toFloat(), DensityUtils.dpToPx(mcontext, 9f).toFloat()))
        }
    }

    private fun showGiftGuide() {
        giftView?.let {
            guideBuilder?.addHighlight(it, R.layout.friends_voice_room_guide_gift, BelowOffset(1f), DefaultGuideStyle(2f, 2f))
        }
    }

    private fun showJoinGuide() {
        joinView?.let {
            // Half the join view's current pixel height, passed twice to the style; it is 0 if the
            // view hasn't been laid out yet.
            val halfHeight: Int = it.height / 2
            guideBuilder?.addHighlight(it, R.layout.friends_voice_room_guide_join, SendGiftGuideCreator(), RoundedGuideStyle(halfHeight.toFloat(), halfHeight.toFloat(), 10f))
        }

    }

    /**
     * Replaces highlights with the seat and refreshes, or removes the guide without a seat; either
     * way step 3 makes the next dismissal remove.
     */
    private fun showSitGuide() {
        val sit = sitView
        if (sit != null) {
            guideBuilder?.clearHighlights()
            guideBuilder?.addHighlight(sit, com.privetix.hunter.voicerecptionhall.R.layout.voicehall_guide_view_left_right, LeftRightGuideCreator(), LeftRightGuideStyle(1f, 1f))
            guideBuilder?.refresh()
        } else {
            guideBuilder?.remove()
        }
        guideStep = 3

    }

    private fun showQueueGuide(type: Int) {
        queueView?.let {
            // Only a visible queue button is highlighted; type 3 pairs the host layout with
            // BottomLeftOffset.
            if (it.visibility == View.VISIBLE) {
                guideBuilder?.addHighlight(it, when (type) {
                    3 -> R.layout.friends_voice_room_guide_host_queue
                    else -> R.layout.friends_voice_room_guide_super_queue
                }, if (type == 3) BottomLeftOffset(30f) else BelowAnchorOffset(1f), DefaultGuideStyle())
            }
        }
    }

    private fun showControlGuide() {
        val control = controlView
        // Step 2 is set only when the control view exists; otherwise this jumps to the sit step,
        // which sets 3.
        if (control != null) {
            guideStep = 2
            guideBuilder?.clearHighlights()
            guideBuilder?.addHighlight(control, R.layout.friends_voice_room_guide_control, TopOffset(1f), LeftRightGuideStyle(1f, 1f))
            guideBuilder?.refresh()
        } else {
            showSitGuide()
        }
    }

    class BelowOffset(offset: Float) : GuideOffsetCalculator(offset) {
        /**
         * Left is margin; bottom is the anchor's height (0 without a rect) plus width, e.g. 40 +
         * 100 = 140.
         */
        override fun calculateOffset(left: Float, width: Float, targetRect: RectF?, params: GuideBuilder.GuideTargetRect?) {
            params?.left = margin
            params?.bottom = (targetRect?.height() ?: 0f) + width
        }
    }

    class TopOffset(offset: Float) : GuideOffsetCalculator(offset) {
        override fun calculateOffset(left: Float, top: Float, targetRect: RectF?, params: GuideBuilder.GuideTargetRect?) {
            params?.left = margin
            params?.top = targetRect?.top ?: 0f
        }
    }

    class BelowAnchorOffset(offset: Float) : GuideOffsetCalculator(offset) {
        override fun calculateOffset(left: Float, top: Float, targetRect: RectF?, params: GuideBuilder.GuideTargetRect?) {
            params?.left = margin
            params?.bottom = (targetRect?.height() ?: 0f) + top
        }
    }

    class BottomLeftOffset(offset: Float) : GuideOffsetCalculator(offset) {
        override fun calculateOffset(left: Float, width: Float, targetRect: RectF?, params: GuideBuilder.GuideTargetRect?) {
            // Left is the anchor's horizontal centre minus margin: right 300, width 80 gives 260
            // minus margin.
            params?.left = (targetRect?.right ?: 0f) - (targetRect?.width() ?: 0f) / 2 - margin
            params?.bottom = width + (targetRect?.height() ?: 0f)
        }
    }

    class SitGuideOffset(offset: Float) : GuideOffsetCalculator(offset) {
        override fun calculateOffset(left: Float, width: Float, targetRect: RectF?, params: GuideBuilder.GuideTargetRect?) {
            // Left sits margin past the anchor's right edge; bottom is width less half the height,
            // e.g. 200 − 60/2 = 170.
            params?.left = (targetRect?.right ?: 0f) + margin
            params?.bottom = width - (targetRect?.height() ?: 0f) / 2
        }
    }

    class CenterBelowOffset : GuideOffsetCalculator() {
        override fun calculateOffset(left: Float, width: Float, targetRect: RectF?, params: GuideBuilder.GuideTargetRect?) {
            // Left is a fifth of the anchor's width, not of its position: width 100 gives 20.
            params?.left = (targetRect?.width() ?: 0f) / 5
            params?.bottom = (targetRect?.height() ?: 0f) + width
        }
    }
}
