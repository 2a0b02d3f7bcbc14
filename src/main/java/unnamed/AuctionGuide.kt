/*
 * Shows one-time highlight overlays over auction controls in the current activity's content view.
 * showGuide chooses the path: privileged users get show() once, gated by managerGuideKey; everyone
 * else gets showManagerGuide while either of its two step flags is unset. Each path first calls
 * findViews to fill the view fields, then adds a highlight for each view that is present to a
 * GuideBuilder before calling show() on it. The nested offset classes place each tip layout
 * relative to the highlighted view's rectangle.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R

class AuctionGuide(val context: Context) {

    private var controllerView: View? = null
    private var contentContainer: ViewGroup? = null
    private var guide: GuideBuilder? = null

    /**
     * Filled by findViews and null when the layout has no such id; a null view makes its step skip
     * itself.
     */
    private var entranceView: View? = null
    private var quickAuctionView: View? = null

    companion object {
        val managerGuideKey = "acution_mamager_guide"

        val auctionViewKey = "acution_user_auction_view"
        val joinViewKey = "acution_user_join_view"

        fun showGuide(context: Context?) {
            context?.run {
                if (VoiceRoomManager.roomInfoManager.isPrivileged()) {
                    val has = SkeletonDI.appCmp().preferences().get(managerGuideKey, false)
                    if (has.not()) {
                        // The flag is written before anything is shown, so later calls skip this
                        // path even if neither view was found.
                        SkeletonDI.appCmp().preferences().put(managerGuideKey, true)
                        AuctionGuide(this).show()
                    }
                } else {
                    // Skipping needs both flags true; if either step is unshown the guide is
                    // built, and each step checks its own flag again.
                    val has = SkeletonDI.appCmp().preferences().get(auctionViewKey, false)
                            && SkeletonDI.appCmp().preferences().get(joinViewKey, false)

                    if (has.not()) {
                        AuctionGuide(this).showManagerGuide()
                    }
                }
            }
        }
    }

    fun show() {
        findViews()
        guide = GuideBuilder(context)
                .setAutoRemove(false)
                .setTargetView(contentContainer)
        // Highlights run in the order added: the entrance step comes before the controller step.
        if (entranceView != null) {
            guide?.addHighlight(entranceView,
                    R.layout.auction_guide_queue_super_view,
                    SuperViewGuideOffset(DensityUtils.dip2px(context, 30f).toFloat()),
                    RoundedGuideStyle(12f, 12f, 0f),
                    true)
        }

        if (controllerView != null) {
            guide?.addHighlight(controllerView,
                    R.layout.auction_guide_controller_view,
                    ControllerGuideOffset(1f),
                    LeftRightGuideStyle(1f, 1f))
        }

        // The dismiss listener below advances with next() only while getHighLightView() still
        // returns a view.
        guide?.enableNext()
        guide?.setOnDismissListener(object : GuideEvents.DismissListener {
            override fun onDismiss() {
                // Move on to the next step while the guide layout is still present
                if (guide?.getHighLightView() != null) {
                    guide?.next()
                }
            }
        })

        guide?.show()
    }

    fun showManagerGuide() {
        findViews()
        guide = GuideBuilder(context)
                .setAutoRemove(true)
                .setTargetView(contentContainer)

        // The join step is added before the queue step, so the quick-auction highlight comes first
        // when both apply.
        showJoinGuide()

        showQueueGuide()

        guide?.show()
    }

    fun findViews() {
        // context must be an Activity; any other Context makes this cast throw ClassCastException.
        contentContainer = (context as Activity).findViewById<ViewGroup>(android.R.id.content)

        entranceView = contentContainer?.findViewById<View?>(R.id.auctionEntrance)

        controllerView = contentContainer?.findViewById<View?>(R.id.tv_auction_controller)

        quickAuctionView = contentContainer?.findViewById<View?>(R.id.fl_quick_auction)
    }

    private fun showQueueGuide() {
        val has = SkeletonDI.appCmp().preferences().get(joinViewKey, false)
        if (has.not()) {
            entranceView?.run {
                // The flag is set only when the entrance view exists, so a missing view leaves
                // this step for the next showGuide call.
                SkeletonDI.appCmp().preferences().put(joinViewKey, true)

                guide?.addHighlight(this,
                        R.layout.auction_guide_queue_view,
                        QueueGuideOffset(DensityUtils.dip2px(this@AuctionGuide.context, 22f).toFloat()),
                        RoundedGuideStyle(12f, 12f, 0f), true)
            }
        }
    }

    private fun showJoinGuide() {
        val has = SkeletonDI.appCmp().preferences().get(auctionViewKey, false)
        if (has.not()) {
            quickAuctionView?.run {
                // A hidden quick-auction view adds no highlight and leaves auctionViewKey unset.
                if (visibility == View.VISIBLE) {
                    SkeletonDI.appCmp().preferences().put(auctionViewKey, true)

                    guide?.addHighlight(this, R.layout.auction_guide_join_view,
                            SuperViewGuideOffset(DensityUtils.dip2px(this@AuctionGuide.context, 30f).toFloat()),
                            RoundedGuideStyle(50f, 50f, 0f), true)
                }
            }
        }
    }

    /**
     * Puts the tip's left edge at margin and its top level with the target's top, using 0 when
     * rect is null.
     */
    class ControllerGuideOffset(density: Float) : GuideOffsetCalculator(density) {

        override fun calculateOffset(with: Float, height: Float, rect: RectF?, layoutParams: GuideBuilder.GuideTargetRect?) {
            layoutParams?.left = margin
            layoutParams?.top = rect?.top ?: 0f
        }
    }

    /**
     * Puts the tip's right edge at margin and its bottom at target height plus height plus margin
     * / 3; for example 40 + 100 + 66 / 3 gives 162.
     */
    class QueueGuideOffset(density: Float) : GuideOffsetCalculator(density) {

        override fun calculateOffset(with: Float, height: Float, rect: RectF?, layoutParams: GuideBuilder.GuideTargetRect?) {
            layoutParams?.right = margin
            layoutParams?.bottom = (rect?.height() ?: 0f) + height + margin / 3
        }
    }

    /**
     * Puts the tip's right edge at margin and its top one third of the way down the target; for
     * example top 200 and height 90 give 230.
     */
    class SuperViewGuideOffset(density: Float) : GuideOffsetCalculator(density) {

        override fun calculateOffset(with: Float, height: Float, rect: RectF?, layoutParams: GuideBuilder.GuideTargetRect?) {
            layoutParams?.right = margin
            layoutParams?.top = (rect?.top ?: 0f) + (rect?.height() ?: 0f) / 3
        }
    }
}
