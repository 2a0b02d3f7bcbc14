/*
 * Adapts ViewPager.OnPageChangeListener to three optional lambdas. Each setter stores or replaces
 * one lambda, and the matching callback forwards its arguments unchanged. A callback does nothing
 * while its lambda is unset.
 */
package unnamed

import android.support.v4.view.ViewPager

class PageChangeCallbacks : ViewPager.OnPageChangeListener {

    /**
     * Values arrive as ViewPager reports them; for example, halfway from page 2 to page 3 gives
     * position 2 and positionOffset of about 0.5.
     */
    private var pageScrolledListener: ((position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit)? = null
    private var pageSelectedListener: ((position: Int) -> Unit)? = null

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        pageScrolledListener?.invoke(position, positionOffset, positionOffsetPixels)
    }

    fun setOnPageScrolledListener(listener: (position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit) {
        pageScrolledListener = listener
    }

    override fun onPageSelected(position: Int) {
        pageSelectedListener?.invoke(position)
    }

    fun setOnPageSelectedListener(listener: (position: Int) -> Unit) {
        pageSelectedListener = listener
    }

    /**
     * state is the raw ViewPager scroll-state int, passed on without mapping.
     */
    private var pageScrollStateListener: ((state: Int) -> Unit)? = null

    override fun onPageScrollStateChanged(state: Int) {
        pageScrollStateListener?.invoke(state)
    }

    fun setOnPageScrollStateChangedListener(listener: (state: Int) -> Unit) {
        pageScrollStateListener = listener
    }

}
