/*
 * Shows a full-width dialog at the bottom of the screen with an endlessly looping pager of
 * promotion images, whose title, description and drop indicator follow the current page.
 * onCreateView inflates the layout once, and onViewCreated then wires the views and adapter in
 * initViews before populateItems fills the shared lists and jumps to the middle of the range. Once
 * startAutoScroll posts the first tick, ScrollHandler advances the page every scrollInterval and
 * re-posts itself until onDestroy removes the pending message. Touches on the pager pause and
 * resume advancing through the autoScroll flag.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.DialogFragment
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.promotionlibrary.R
import com.privetix.ui.view.viewPagerIndicator.DropIndicatorView
import java.lang.ref.WeakReference

class PromotionAdDialog : DialogFragment(), ViewPager.OnPageChangeListener, View.OnClickListener,View.OnTouchListener {
    private var viewPager: ViewPager? = null
    private var imageViews: ArrayList<ImageView>? = null
    private var indicator: DropIndicatorView? = null
    private var pagerAdapter: PromotionPagerAdapter? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var promotionItems: ArrayList<PromotionItem>? = null
    /**
     * Written by onTouch and read by each handler tick. While it is false, ticks keep rescheduling
     * but leave the page where it is.
     */
    @Volatile
    private var autoScroll = false
    /**
     * Delay between ticks in milliseconds.
     */
    private val scrollInterval = 10000

    /**
     * Item index (position modulo item count) of the page under the current scroll, as reported by
     * onPageScrolled.
     */
    private var pageIndex = 0

    /**
     * Read by each tick: while false, the tick posts the next one.
     */
    private var paused = false
    /**
     * Raw pager position, not an item index. Auto-scroll increments it, and onPageSelected
     * replaces it, so ticks continue from wherever the user swiped to.
     */
    private var currentPosition = 0
    private var scrollHandler: ScrollHandler? = null

    private var containerLayout: RelativeLayout? = null
    private var closeView: TextView? = null
    private var rootView: View? = null
    /**
     * Defaults to true, so a tap on the surrounding container closes the dialog unless a caller
     * turns it off.
     */
    private var dismissOnContainerClick = true

    companion object {
        fun newInstance(): PromotionAdDialog {
            return PromotionAdDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        // The inflated layout is kept and returned again on later calls instead of being inflated
        // anew.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_promotion_ad, null)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // populateItems depends on the lists, adapter and indicator that initViews has just
        // created.
        populateItems()
    }

    override fun onStart() {
        super.onStart()
        // Width, animation and gravity are applied to the window here, once it exists, so the
        // dialog spans the screen and slides in at the bottom.
        val dialogWindow = dialog?.window
        dialogWindow?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialogWindow?.setWindowAnimations(R.style.AnimBottom)
        dialogWindow?.setGravity(Gravity.BOTTOM)
    }

    fun setDismissOnContainerClick(value: Boolean) {
        dismissOnContainerClick = value
    }

    /**
     * Creates fresh empty lists and binds the adapter to the image list by reference, so images
     * added later by populateItems reach the pager after notifyDataSetChanged.
     */
    fun initViews(view: View?) {
        scrollHandler = ScrollHandler(this)
        viewPager = view?.findViewById<ViewPager>(R.id.promotioon_dialog_ad_view_pager) as ViewPager
        indicator = view?.findViewById<DropIndicatorView>(R.id.promotion_ad_dialog_indicator) as DropIndicatorView
        closeView = view?.findViewById<TextView>(R.id.tv_promotion_close) as TextView
        titleView = view?.findViewById<TextView>(R.id.tv_promotion_ad_title) as TextView
        contentView = view?.findViewById<TextView>(R.id.tv_promotion_ad_content) as TextView
        containerLayout = view?.findViewById<RelativeLayout>(R.id.rl_contain)
        containerLayout?.setOnClickListener(this)
        closeView?.setOnClickListener(this)
        promotionItems = ArrayList()
        imageViews = ArrayList()
        pagerAdapter = PromotionPagerAdapter(imageViews!!)
        viewPager?.adapter = pagerAdapter
        viewPager?.setOnTouchListener(this)
        viewPager?.addOnPageChangeListener(this)
        autoScroll = true
    }

    private fun populateItems() {
        promotionItems?.add(PromotionItem("首页游戏模块推广位", "服务质量较高才可在此推广", R.drawable.ic_promotion_ad_1))
        promotionItems?.add(PromotionItem("首页信息流推广位", "用户单价、服务质量高则排名靠前", R.drawable.ic_promotion_ad_2))
        promotionItems?.add(PromotionItem("全部游戏分类页推广位", "用户单价、服务质量高则排名靠前", R.drawable.ic_promotion_ad_3))
        promotionItems?.add(PromotionItem("某个游戏分类页推广位", "申请过该游戏的服务才可在此推广", R.drawable.ic_promotion_ad_4))

        promotionItems?.forEach {
            // An image is added only while the fragment has an activity, and the indicator count
            // is taken from the images, not from promotionItems.
            activity?.let { act ->
                imageViews?.add(createPromotionImage(act, it))
            }
        }

        pagerAdapter?.notifyDataSetChanged()
        val count = imageViews!!.size
        indicator?.setCount(count)
        // Start in the middle of the endless range, aligned to the first item
        val firstPosition = 1073741823
        // Rounds down to a multiple of count so the first visible page is item 0. With 4 items:
        // 1073741823 % 4 = 3, so the start is 1073741820, and 1073741820 % 4 = 0.
        currentPosition = firstPosition - firstPosition % count
        viewPager?.currentItem = currentPosition
    }

    override fun onClick(view: View) {
        if (view.id == R.id.tv_promotion_close) {
            dismiss()
        } else if (view.id == R.id.rl_contain) {
            if (dismissOnContainerClick) {
                dismiss()
            }
        }
    }

    /**
     * Posts only the first tick; every later tick is posted by ScrollHandler itself.
     */
    fun startAutoScroll() {
        scrollHandler?.sendEmptyMessageDelayed(0, scrollInterval.toLong())
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        pageIndex = position % imageViews!!.size
        // Passing the offset lets the indicator animate continuously while the page is dragged.
        indicator?.moveTo(pageIndex, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        val index = position % imageViews!!.size
        indicator?.select(index, index)
        // Stored so the next auto-scroll tick advances from this page.
        currentPosition = position
        titleView?.text = promotionItems?.get(index)?.title
        contentView?.text = promotionItems?.get(index)?.content
    }


    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // When scrolling settles, the indicator is selected again at the item under
            // currentPosition.
            val index = currentPosition % imageViews!!.size
            if (pageIndex != currentPosition) {
                indicator?.select(index, index)
            }
        }
    }

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> autoScroll = false
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> autoScroll = true
        }
        // Returning false leaves the event to the ViewPager, so swiping still works while the flag
        // is toggled.
        return false
    }

    override fun onDestroy() {
        // Drops the pending tick so none runs after the dialog is destroyed.
        scrollHandler?.removeMessages(0)
        paused = false
        super.onDestroy()
    }

    class PromotionItem(var title: String, var content: String, var iconRes: Int)

    /**
     * Holds the dialog through a WeakReference, so a pending delayed message does not keep the
     * dialog strongly reachable. A Handler created this way runs on the looper of the thread that
     * constructed it.
     */
    private class ScrollHandler(activity: PromotionAdDialog) : Handler() {
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    val promotionDialog = activityRef.get() as PromotionAdDialog
                    if (promotionDialog.autoScroll) {
                        // Moves to the next raw position. The adapter's modulo mapping wraps this
                        // back to item 0 after the last item.
                        promotionDialog.currentPosition++
                        promotionDialog.viewPager?.currentItem = promotionDialog.currentPosition
                    }
                    if (!promotionDialog.paused) {
                        promotionDialog.scrollHandler?.sendEmptyMessageDelayed(
                            0,
                            promotionDialog.scrollInterval.toLong()
                        )
                    }
                }
            }
        }

    }

    /**
     * Loads the drawable resource through the shared image manager into a new ImageView.
     */
    private fun createPromotionImage(activity: Context, item: PromotionItem): ImageView {
        val image = ImageView(activity)
        SkeletonDI.appCmp().imageManager().loadImage(item.iconRes, image)
        return image
    }
}
