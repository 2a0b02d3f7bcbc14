/*
 * Shows a one-time, multi-page overlay guide over the room screen, with the pages chosen by mic
 * state. showGuide checks and sets a preference flag for that state, finds the target views in the
 * activity content, builds a GuideBuilder and adds the first page's highlights. Each flow installs
 * a dismiss listener that reads step to pick the next page. Each later page clears the highlights,
 * adds new ones, refreshes and advances step. Any step the listener does not match removes the
 * guide.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.privetix.hunter.voicerecptionhall.R

class RadioRoomGuide(
    val context: Context
) {

    companion object {
        /**
         * Base of the per-state flag keys. With micState 3, the key is "radio_room_roule_guide_3",
         * so each mic state gets its own once-only guide.
         */
        private var guideKey = "radio_room_roule_guide"

        fun getGuideKey(): String {
            return guideKey
        }
    }

    /**
     * 操作区域
     */
    private var moreButton: View? = null
    private var seatView: View? = null
    private var leftButton: View? = null
    private var giftButton: View? = null

    /**
     * 下麦
     */
    private var micDownView: View? = null

    private var contentView: ViewGroup? = null
    private var guide: GuideBuilder? = null

    /**
     * Page counter read by the dismiss listeners: 1 means the first page, 2 after the watch/gift
     * page, 3 after the last seat page and 4 after the host mic page.
     */
    private var step = 1

    fun findViews() {
        // context must be an Activity or this cast throws. A view missing from the layout stays
        // null, and its page method then adds nothing.
        contentView = (context as Activity).findViewById(android.R.id.content)
        moreButton = contentView?.findViewById(R.id.iv_action_bar_more)
        giftButton = contentView?.findViewById(R.id.iv_send_gift)
        seatView = contentView?.findViewById(R.id.seat_custom_1)
        leftButton = contentView?.findViewById(R.id.tv_left_btn_one)
        micDownView = contentView?.findViewById(R.id.iv_mic_down)
        // Reset so each new guide starts its listener logic at page one.
        step = 1
    }

    fun showGuide(micState: Int) {
        // The flag is written before the guide is built, so the state counts as shown even if no
        // highlight is added.
        val hasShow = SkeletonDI.appCmp().preferences().getBoolean("${getGuideKey()}_$micState", false)
        if (!hasShow) {
            SkeletonDI.appCmp().preferences().putBoolean("${getGuideKey()}_$micState", true)
            findViews()
            guide = GuideBuilder(context)
                    .setAutoRemove(false)
                    .setTargetView(contentView)
            // For -1 and 0, the flow is seat, watch and gift, then the last seat page. For 1, 2,
            // 4, 5 and 6, it is more, seat and queue, then watch and gift, then the last seat
            // page. For 3, it is more, seat and queue, then the last seat page, then the host mic
            // page. Any other value adds nothing and sets no listener, but show is still called.
            when (micState) {
                -1, 0 -> {
                    showWatchGiftGuide()
                }
                1, 2, 4, 5, 6 -> {
                    showMoreSeatQueueGuide()
                }
                3 -> {
                    showMoreSeatGuide()
                }
            }
            guide?.show()
        }
    }


    private fun showSeatGuide() {
        // DefaultGuideStyle receives 9dp converted to pixels for both of its arguments.
        seatView?.let {
            guide?.addHighlight(it,
                    R.layout.radio_room_guide_sit,
                    SeatPositioner(context, 15f),
                    DefaultGuideStyle(DensityUtils.dpToPx(context, 9f).toFloat(), DensityUtils.dpToPx(context, 9f).toFloat()),
                    true)
        }
    }

    private fun showWatchGuide() {
        micDownView?.let {
            // The visible mic-down view takes priority. The return stops the left button from also
            // being highlighted. The left button is used only as a fallback when it is visible.
            if (it.visibility == View.VISIBLE) {
                guide?.addHighlight(it,
                        R.layout.radio_room_guide_watch,
                        WatchPositioner(24f),
                        DefaultGuideStyle(),
                        true)
                return
            }
        }
        leftButton?.let {
            if (it.visibility == View.VISIBLE) {
                guide?.addHighlight(it,
                        R.layout.radio_room_guide_watch,
                        WatchPositioner(24f),
                        DefaultGuideStyle(),
                        true)
            }
        }
    }

    private fun showGiftGuide() {
        giftButton?.let {
            guide?.addHighlight(it,
                    R.layout.radio_room_guide_gift,
                    GiftPositioner(30f),
                    DefaultGuideStyle(2f),
                    true)
        }
    }

    private fun showQueueGuide() {
        // Reuses WatchPositioner with an offset of 18 instead of 24, but with the queue layout.
        leftButton?.let {
            if (it.visibility == View.VISIBLE) {
                guide?.addHighlight(it,
                        R.layout.radio_room_guide_queue,
                        WatchPositioner(18f),
                        DefaultGuideStyle(),
                        true)
            }
        }
    }

    private fun showMoreGuide() {
        moreButton?.let {
            guide?.addHighlight(it,
                    R.layout.friends_voice_room_guide_host_more,
                    ArrowCreator(0f),
                    DefaultGuideStyle(),
                    true)
        }
    }

    /**
     * 显示 更多，座位，排队 的引导
     */
    private fun showMoreSeatGuide() {
        showMoreGuide()
        showSeatGuide()
        showQueueGuide()
        guide?.setOnDismissListener(object : GuideEvents.DismissListener {
            override fun onDismiss() {
                when (step) {
                    // Step 1 advances to the last seat page, which sets step to 3. Step 3 then
                    // leads to the host mic page, which sets step to 4, and the next dismissal
                    // removes the guide.
                    1 -> showLastSeatGuide()
                    3 -> showHostMicGuide()
                    else -> guide?.remove()
                }
            }
        })
    }

    /**
     * 显示 更多，座位，下麦，和 礼物的引导
     */
    private fun showMoreSeatQueueGuide() {
        //更多按钮
        showMoreGuide()
        //座位
        showSeatGuide()
        //排队按钮
        showQueueGuide()

        guide?.setOnDismissListener(object : GuideEvents.DismissListener {
            override fun onDismiss() {
                when (step) {
                    // Step 1 leads to the watch and gift page (step 2). Step 2 leads to the last
                    // seat page (step 3), and the next dismissal removes the guide.
                    1 -> showWatchAndGiftGuide()
                    2 -> showLastSeatGuide()
                    else -> guide?.remove()
                }
            }
        })
    }

    /**
     * 显示 座位，下麦，和 礼物 引导
     */
    private fun showWatchGiftGuide() {
        showSeatGuide()
        showWatchGuide() //下麦按钮
        showGiftGuide() //礼物按钮
        guide?.setOnDismissListener(object : GuideEvents.DismissListener {
            override fun onDismiss() {
                when (step) {
                    // Only one follow-up page exists here. The last seat page sets step to 3, so
                    // the next dismissal removes the guide.
                    1 -> showLastSeatGuide()
                    else -> guide?.remove()
                }
            }
        })
    }


    /**
     * 最后一页
     */
    private fun showLastSeatGuide() {
        // Without a seat view, the guide is removed at once. step still becomes 3 in either
        // branch.
        if (seatView != null) {
            guide?.clearHighlights()
            seatView?.let {
                guide?.addHighlight(it, R.layout.radio_room_guide_view_last, LeftRightGuideCreator(), LeftRightGuideStyle(1f, 1f))
            }
            guide?.refresh()
        } else {
            guide?.remove()
        }
        step = 3
    }

    fun showHostMicGuide() {
        // Looked up on demand rather than in findViews. The page is shown only if the view exists
        // and is visible; otherwise the guide is removed. Step 4 matches no listener branch.
        val micView: ImageView? = contentView?.findViewById(R.id.iv_host_mic)
        if (micView != null && micView.visibility == View.VISIBLE) {
            guide?.clearHighlights()
            //麦序引导
            guide?.addHighlight(micView,
                    R.layout.voicehall_guide_view_bottom_host_mic,
                    HostMicPositioner(context),
                    DefaultGuideStyle(),
                    true)
            guide?.refresh()
        } else {
            guide?.remove()
        }
        step = 4
    }

    private fun showWatchAndGiftGuide() {
        guide?.clearHighlights()
        showWatchGuide()//下麦
        showGiftGuide()//礼物
        guide?.refresh()
        // Setting step to 2 sends the next dismissal in the showMoreSeatQueueGuide flow to the
        // last seat page.
        step = 2
    }

    /**
     * margin comes from the base calculator. For a target with right 300, top 500 and height 100,
     * left is 300 − margin and top is 450 plus 8dp converted to pixels.
     */
    class SeatPositioner(val context: Context, offset: Float) : GuideOffsetCalculator(offset) {
        override fun calculateOffset(rightSpace: Float, bottomSpace: Float, targetRect: RectF?, params: GuideBuilder.GuideTargetRect?) {
            //返回的params是指: 引导页内容view相对于GuideView的位置
            params?.left = (targetRect?.right ?: 0f) - margin
            params?.top = (targetRect?.top ?: 0f) - (targetRect?.height() ?: 0f) / 2 + DensityUtils.dpToPx(context, 8f)
        }
    }

    /**
     * Centres the content's left edge on the target, less margin, just below the target. For a
     * target spanning 100–200 horizontally with top 400 and height 60, left is 150 − margin and
     * top is 460.
     */
    class WatchPositioner(offset: Float) : GuideOffsetCalculator(offset) {
        override fun calculateOffset(rightSpace: Float, bottomSpace: Float, targetRect: RectF?, params: GuideBuilder.GuideTargetRect?) {
            //返回的params是指: 引导页内容view相对于GuideView的位置
            params?.left = (targetRect?.right ?: 0f) - (targetRect?.width() ?: 0f) / 2 - margin
            // A null targetRect makes the height fallback 0, so top is 0.
            params?.top = (targetRect?.top ?: 0f) + (targetRect?.height() ?: 0f)
        }
    }

    /**
     * Anchors the content by its right edge at margin instead of setting left, and places it just
     * below the target.
     */
    class GiftPositioner(offset: Float) : GuideOffsetCalculator(offset) {
        override fun calculateOffset(rightSpace: Float, bottomSpace: Float, targetRect: RectF?, params: GuideBuilder.GuideTargetRect?) {
            //返回的params是指: 引导页内容view相对于GuideView的位置
            params?.right = margin
            params?.top = (targetRect?.top ?: 0f) + (targetRect?.height() ?: 0f)
        }
    }

    class HostMicPositioner(val context: Context) : GuideOffsetCalculator() {
        override fun calculateOffset(rightSpace: Float, bottomSpace: Float, targetRect: RectF?, params: GuideBuilder.GuideTargetRect?) {
            //返回的params是指: 引导页内容view相对于GuideView的位置
            params?.left = (targetRect?.width() ?: 0f) + DensityUtils.dpToPx(context, 20f)
            params?.top = (targetRect?.top ?: 0f) + (targetRect?.height() ?: 0f)
        }
    }
}
