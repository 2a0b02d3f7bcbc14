/*
 * A Scroller that ignores any requested duration and runs every scroll over scrollDuration
 * milliseconds, which is 2000 unless set, and is put into a ViewPager by reflection. Both
 * startScroll overloads call the five-argument super method with scrollDuration, so the pager's
 * own computed duration is dropped. A new setScrollDuration value applies only to scrolls started
 * after the call.
 */
package unnamed

import android.content.Context
import android.support.v4.view.ViewPager
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * 修改ViewPager的滑动速度
 *
 */
class ViewPagerScroller : Scroller {

    private var scrollDuration = 2000

    constructor(context: Context) : super(context)
    constructor(context: Context, interpolator: Interpolator) : super(context, interpolator)
    constructor(context: Context, interpolator: Interpolator, flywheel: Boolean) : super(context, interpolator, flywheel)


    /**
     * 设置滑动的时长
     *
     * @param duration
     */
    fun setScrollDuration(duration: Int) {
        this.scrollDuration = duration
    }
    fun getScrollDuration() = scrollDuration

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    /**
     * 替换看ViewPager 的Scroller
     *
     * @param viewPager
     */
    fun attachToViewPager(viewPager: ViewPager) {
        try {
            // Reads ViewPager's private mScroller field by name; if lookup or assignment fails,
            // the exception is printed and the pager keeps its own scroller.
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(viewPager, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
