/*
 * Draws rings spreading out from the view's center, with alpha fading toward the edge, plus a
 * filled center dot, and animates them. start sets running and calls run, which advances
 * rippleOffset and invalidates. onDraw then posts run again after refreshRate milliseconds,
 * forming a loop that stop ends because run no longer invalidates. Styled attributes read at
 * construction set the color, radius, spacing and timing. A lazy id-to-view cache is also kept.
 */
package com.privetix.hunter.order.view.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.privetix.hunter.order.R
import com.renbelia.android.core.job.func.FuncTrace

class OrderRippleAnimView : View, Runnable {

    /**
     * Radius of the smallest ring. run keeps it in [0, rippleInterval), so rings seem to move
     * outward and wrap; with interval 118 and step 2, 116 becomes (116+2)%118 = 0.
     */
    private var rippleOffset: Int = 0

    /**
     * Read by run. Once false, the redraw loop stops after the current frame.
     */
    private var running: Boolean = false

    private val mRipplePaint: Paint by lazy {
        Paint()
    }

    private val mCenterPaint: Paint by lazy {
        Paint()
    }

    private var rippleInterval = defaultInterval // 波纹中的间距
    private var innerRadius = defaultInnerRadius
    private var refreshRate = defaultRefreshRate // 动画中画布刷新的延迟时间
    private var refreshStep = 8 // 画布刷新一次的移动距离
    private var rippleAlpha = 125 // 波纹颜色透明度
    private var rippleColor: Int = defaultRippleColor // 波纹颜色


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs, defStyleAttr)
    }

    /**
     * 初始化属性
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Styled attributes override the companion defaults, and the array is recycled right after
        // reading.
        val array = context.obtainStyledAttributes(attrs, R.styleable.OrderRippleAnimView, defStyleAttr, 0)
        rippleColor = array.getColor(R.styleable.OrderRippleAnimView_ra_rippleColor, defaultRippleColor)
        innerRadius = array.getDimensionPixelSize(R.styleable.OrderRippleAnimView_ra_innerRadius, defaultInnerRadius)
        rippleInterval = array.getDimensionPixelSize(R.styleable.OrderRippleAnimView_ra_interval, defaultInterval)
        refreshRate = array.getInt(R.styleable.OrderRippleAnimView_ra_refreshRate, defaultRefreshRate)
        refreshStep = array.getInt(R.styleable.OrderRippleAnimView_ra_refreshStep, defaultRefreshStep)
        array.recycle()
        mRipplePaint?.isAntiAlias = true
        mRipplePaint?.style = Paint.Style.FILL
        mRipplePaint?.strokeWidth = 0f + 2
        mRipplePaint?.color = rippleColor
        mCenterPaint?.isAntiAlias = true
        mCenterPaint?.style = Paint.Style.FILL
        mCenterPaint?.color = rippleColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val heightPixels = height
        val widthPixels = width
        var i = rippleOffset
        // Rings go from rippleOffset out to half the height, spaced by rippleInterval. Rings
        // inside innerRadius are skipped, since the center dot covers that area.
        while (i <= heightPixels / 2) {
            if (i > innerRadius) {
                // Alpha falls linearly from rippleAlpha near the dot to 0 at the edge; height 200,
                // innerRadius 4 and i 52 give 125*48/96 = 62.
                mRipplePaint?.alpha = rippleAlpha * (heightPixels / 2 - i) / (heightPixels / 2 - innerRadius)
                mRipplePaint?.let {
                    canvas.drawCircle((widthPixels / 2).toFloat(), (heightPixels / 2).toFloat(), i.toFloat(), it)
                }
            }
            i += rippleInterval
        }
        canvas.drawCircle((widthPixels / 2).toFloat(), (heightPixels / 2).toFloat(), innerRadius.toFloat(), mCenterPaint)
        // Queues the next run, which keeps the animation loop going.
        postDelayed(this, refreshRate.toLong())
    }

    fun start() {
        running = true
        // Calling run directly draws the first frame at once instead of after a delay.
        run()
    }

    fun stop() {
        running = false
    }

    override fun run() {
        val currentTimeMillis = System.currentTimeMillis()
        // Drops any pending post, so only one run is queued at a time.
        removeCallbacks(this)
        rippleOffset = (rippleOffset + refreshStep) % rippleInterval
        if (running) {
            invalidate()
        }
        // APM method execution trace
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.hunter.order.view.ui.OrderRippleAnimView.run()", null, this, this,
                "OrderRippleAnimView.java:89",
                "execution(void com.privetix.hunter.order.view.ui.OrderRippleAnimView.run())", "run", null)
    }


    /**
     * Filled lazily. A lookup that finds nothing stores null, which later counts as a miss and is
     * looked up again.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }


    companion object {
        /**
         * Fallbacks used when the layout omits the matching attribute.
         */
        private var defaultRippleColor: Int = Color.BLACK // 波纹颜色
        private var defaultInterval: Int = 118 // 波纹中的间距
        private var defaultInnerRadius: Int = 4
        private var defaultRefreshRate: Int = 10 // 动画中画布刷新的延迟时间
        private var defaultRefreshStep: Int = 2 // 画布刷新一次的移动距离
    }

}
