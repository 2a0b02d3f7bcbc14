/*
 * Presents a small fixed set of ImageViews as an effectively endless pager. Each position maps to
 * an image by modulo, and the same view instances are reused for every lap.
 */
package unnamed

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class PromotionPagerAdapter(var images: ArrayList<ImageView>) : PagerAdapter() {

    override fun getCount(): Int {
        return Integer.MAX_VALUE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // For example, with 4 images, position 1073741825 maps to index 1.
        val index = position % this.images.size
        val view = images[index]
        // The same ImageView serves every position with the same index, so it is detached from any
        // earlier parent before being added; adding a view that still has a parent throws.
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
        container.addView(this.images[index])
        return this.images[index]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Views are reused; they are detached in instantiateItem instead
    }
}
