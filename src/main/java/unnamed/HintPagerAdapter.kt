package unnamed

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

class HintPagerAdapter internal constructor(val views: List<View>) : PagerAdapter() {
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views[position])
    }

    /**
     * Returns the page view itself as the key that isViewFromObject matches. The view must have no
     * parent before it is added.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        container.addView(view)
        return view
    }
}
