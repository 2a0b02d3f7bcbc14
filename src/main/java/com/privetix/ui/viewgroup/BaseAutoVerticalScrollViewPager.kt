/*
 * A RelativeLayout base that inflates a pager layout, gives its HorizontalVerticalViewPager an
 * adapter of Integer.MAX_VALUE pages built by the subclass's createPage, and advances one page
 * every waitTime milliseconds. A Handler drives the loop: each message moves on one page and
 * queues the next. Touching the pager pauses the loop and lifting the finger restarts it.
 * Detaching stops the loop and attaching starts it again.
 */
package com.privetix.ui.viewgroup

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.support.v4.view.PagerAdapter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.privetix.ui.R

@SuppressLint("HandlerLeak")
abstract class BaseAutoVerticalScrollViewPager @JvmOverloads constructor(context: Context?,
                                                                         attrs: AttributeSet? = null,
                                                                         defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    private val adapter: InfinitePagerAdapter by lazy { InfinitePagerAdapter() }
    private var handler: Handler? = null

    /**
     * Each page object is its own view: createPage builds it, it is added to the container when
     * needed, and it is removed when the pager discards it.
     */
    inner class InfinitePagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return Integer.MAX_VALUE
        }

        override fun isViewFromObject(view: View, page: Any): Boolean {
            return view === page
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = createPage(position)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
            container.removeView(page as View)
        }

    }

    private var viewCache: HashMap<Int, View?>? = null

    protected var viewPager: HorizontalVerticalViewPager? = null

    /**
     * Property initializers and init blocks run in text order, so this block must stay below the
     * declarations above. If it were placed earlier, the later handler = null and viewPager = null
     * would run after init() and wipe what it set.
     */
    init {
        init()
    }

    fun init() {
        val context = getContext()
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.view_base_auto_scroll_vertical_pager, this, true)
        viewPager = findViewById(R.id.vp_view_pager) as HorizontalVerticalViewPager
        viewPager?.adapter = adapter
        //Handler 延时切换
        handler = object : Handler() {
            // Each message moves forward one page with animation, drops any other queued tick for
            // this handler and queues the next one, so at most one tick is pending at a time.
            override fun handleMessage(msg: Message) {
                viewPager?.run {
                    setCurrentItem(currentItem + 1, true)
                    removeMessages(messageWhat)
                    sendEmptyMessageDelayed(messageWhat, waitTime)
                }
            }
        }
        startAutoScroll()
    }

    /**
     * Clears queued messages first, so repeated calls leave a single pending tick (for example
     * init() followed by onAttachedToWindow).
     */
    fun startAutoScroll() {
        handler ?: return
        handler?.removeCallbacksAndMessages(null)
        //2、三种状态下判断拖动事件
        viewPager?.run {
            // Returns false so the pager still handles swipes. An up or cancel event restarts the
            // full waitTime delay, and any other action stops the loop. This adapter reports
            // Integer.MAX_VALUE pages, so the two-page check passes.
            setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    //判断下数据，如果只有一个，就不需要滚动了
                    if (this@run.adapter?.count ?: 0 >= 2) {
                        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                            this@BaseAutoVerticalScrollViewPager.handler?.run {
                                removeMessages(messageWhat)
                                sendEmptyMessageDelayed(messageWhat, waitTime)
                            }
                        } else {
                            this@BaseAutoVerticalScrollViewPager.handler?.removeCallbacksAndMessages(null)
                        }
                    }
                    return false
                }
            })

            if (viewPager?.adapter?.count ?: 0 >= 2) {
                this@BaseAutoVerticalScrollViewPager.handler?.sendEmptyMessageDelayed(messageWhat, waitTime)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        handler?.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    abstract fun createPage(position: Int): View

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Looks an id up once and reuses the result. A null result is stored, but because null reads
     * as a miss, it is looked up again on the next call.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }

        return view
    }

    abstract val waitTime: Long

    companion object {
        var messageWhat = 100100
            private set
    }
}
