/*
 * Shows a run of pages that advance on their own and reports through ActionCallback when a single
 * page has been shown or the last page has been reached. Subclasses supply the page count, the
 * delay between pages and each page's view, and the inner adapter builds its pages from
 * createItemView. A Handler created in initView drives the run: startAutoSlide resets to page 0
 * and posts the first message, each advance posts the next, and touches pause and resume that
 * chain. A Scroller put in through reflection gives every page change a fixed 1000 ms animation.
 */
package com.privetix.dialog.widget

import android.content.Context
import android.os.Handler
import android.os.Message
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Scroller

import com.privetix.dialog.R
import com.privetix.ui.view.viewpager.ScrollableViewPager

import java.util.ArrayList
import java.util.HashMap

import unnamed.Logger2

abstract class BaseAutoSlideViewPager : RelativeLayout {

    var viewPager: ScrollableViewPager? = null
    /**
     * Message code posted only when there is exactly one page; its handler calls onSingleItem.
     */
    val ONLY_ONE_MSG = 100
    /**
     * Message code posted after the last page is reached; its handler calls onAllFinished. Code 0
     * is the advance step.
     */
    val ALL_PRIZE_FINISH = 101
    var mHandler: Handler? = null
    var mCallBack: ActionCallback? = null
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0)
            : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.auto_slide_view_pager, this, true)
        viewPager = findViewById(R.id.dialog_vp) as ScrollableViewPager?
        viewPager?.adapter = mAdapter
        viewPager?.setScrollable(false)
        val fixedSpeedScroller = FixedSpeedScroller(context)
        fixedSpeedScroller.injectScroller(viewPager)
        // Message 0 moves one page and re-posts itself until getNextItemIndex returns -1, and then
        // hands off to ALL_PRIZE_FINISH.
        mHandler = object: Handler(){
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                when (msg?.what) {
                    0 -> {
                        // With 3 pages on page 1 the next index is 2; on page 2 it is -1, so the
                        // else branch runs.
                        if (getNextItemIndex() != -1) {
                            viewPager?.setCurrentItem(getNextItemIndex())
                            // Dropping any pending advance first, such as one posted by a touch
                            // release, keeps a single advance queued at a time.
                            mHandler?.removeMessages(0)
                            mHandler?.sendEmptyMessageDelayed(0, waitTime)
                            Logger2.info("burning", "WAITTIME" + waitTime)
                        } else {
                            Logger2.info("burning", "onFinish()")
                            // The wait keeps the last page on screen for waitTime before
                            // onAllFinished fires.
                            mHandler?.sendEmptyMessageDelayed(ALL_PRIZE_FINISH, waitTime)
                        }
                    }
                    ONLY_ONE_MSG -> {
                        if (mCallBack != null) {
                            mCallBack?.onSingleItem()
                        }
                    }
                    ALL_PRIZE_FINISH -> {
                        if (mCallBack != null) {
                            mCallBack?.onAllFinished()
                        }
                    }
                }

            }
        }


    }

    fun startAutoSlide() {
        if (mHandler != null) {
            // Clears every queued message so that calling this again restarts the run instead of
            // stacking a second chain.
            mHandler?.removeCallbacksAndMessages(null)
            if (viewPager != null) {
                viewPager?.setCurrentItem(0)
                viewPager?.setOnTouchListener(object: View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent): Boolean {
                        // With fewer than 2 pages there is nothing to slide, so touches are
                        // ignored here.
                        if (dataCount >= 2) {
                            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {

                                // 开始自动播放
                                mHandler?.removeMessages(0)
                                mHandler?.sendEmptyMessageDelayed(0, waitTime)
                            } else {
                                // Any other action (down, move) removes all messages, pausing the
                                // run while the finger is on the pager.
                                mHandler?.removeCallbacksAndMessages(null)
                            }
                        }
                        // Returning false leaves the event for the pager itself to handle.
                        return false
                    }
                })
                Logger2.info("burning", "getDataCount()" + dataCount)
                if (dataCount >= 2) {
                    // The first advance waits a fixed 3000 ms; later ones use waitTime. With 0
                    // pages nothing is posted.
                    mHandler?.sendEmptyMessageDelayed(0, 3000L)
                    Logger2.info("burning", "WAITTIME" + waitTime)
                } else if (dataCount == 1) {
                    Logger2.info("burning", "onlyOne()")
                    mHandler?.sendEmptyMessageDelayed(ONLY_ONE_MSG, 4000L)
                }
            }
        }
    }

    /**
     * Returns currentItem + 1, or -1 once that would reach dataCount; a null pager counts as page
     * 0.
     */
    private fun getNextItemIndex(): Int {
        val currentItemIndex = viewPager?.currentItem?:0
        return if (currentItemIndex + 1 >= dataCount) -1 else currentItemIndex + 1
    }

    /**
     * Stops pending advances and callbacks, but a later touch release on the pager can still post
     * a new advance.
     */
    fun release() {
        Logger2.info("burning", "BaseAutoSlideViewPager.release()")
        mHandler?.removeCallbacksAndMessages(null)
    }

    private val mAdapter by lazy {
        ViewPagerAdapter()
    }

    abstract val waitTime: Long

    abstract val dataCount: Int

    private inner class FixedSpeedScroller(context: Context) : Scroller(context) {
        /**
         * Scroll length in milliseconds that every page change uses.
         */
        private val duration = 1000

        // Replaces the ViewPager's private mScroller field through reflection
        fun injectScroller(vp: ViewPager?) {
            // Any failure to reach the field is swallowed, and the pager keeps its own scroller.
            try {
                val mScroller = ViewPager::class.java!!
                        .getDeclaredField("mScroller")
                mScroller.isAccessible = true
                mScroller.set(vp, this)
            } catch (e: Exception) {
            }

        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // Ignore the passed duration.
            super.startScroll(startX, startY, dx, dy, this.duration)
        }
    }

    private inner class ViewPagerAdapter : PagerAdapter() {

        /**
         * Number of upcoming getItemPosition calls that should still report POSITION_NONE.
         */
        private var pendingResetCount = 0
        private val itemViews = ArrayList<View>()



        /**
         * Setting the counter to dataCount makes the pager treat each current page as gone, so
         * pages are rebuilt with the new data.
         */
        override fun notifyDataSetChanged() {
            pendingResetCount = dataCount
            super.notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return dataCount
        }

        override fun isViewFromObject(view: View, item: Any): Boolean {
            return view === item
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = createItemView(position)
            container.addView(view)
            itemViews.add(view)
            return view
        }

        /**
         * For example, after a refresh with 3 pages, the first 3 calls return POSITION_NONE and
         * later calls return the default result.
         */
        override fun getItemPosition(`object`: Any): Int {
            if (pendingResetCount > 0) {
                pendingResetCount--
                return PagerAdapter.POSITION_NONE
            }
            return super.getItemPosition(`object`)
        }
    }

    abstract fun createItemView(position: Int): View

    abstract fun recycleItem(position: Int)

    interface ActionCallback {
        fun onSingleItem()
        fun onAllFinished()
    }

    //ABOUT VIEW CACHE
    private var mViewCache: HashMap<Int, View>? = null
    /**
     * Builds the map on first use and fills it on each miss; a null lookup result is stored, but
     * it is looked up again on every call because get still returns null.
     */
    open fun  findCachedViewById(id: Int) : View?{
        if (mViewCache == null){
            mViewCache = HashMap<Int, View>()
        }
        var view: View? = mViewCache?.get(id)
        if (view == null){
            view = findViewById(id)
            mViewCache?.put(id, view)
        }
        return view
    }

    /**
     * Drops the cached references, so the next lookups go back to findViewById.
     */
    open fun clearViewCache(){
        mViewCache?.clear()

    }

}
