/*
 * Pages through a fixed list of prebuilt views. Each page's key object is the view itself, which
 * is added to the container when the page is created and removed when it is destroyed, so the same
 * view instances are reused for every visit.
 */
package unnamed

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

class RocketRulePagerAdapter(private val views: List<View>): PagerAdapter(){

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views.get(position)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views.get(position))
    }

}
