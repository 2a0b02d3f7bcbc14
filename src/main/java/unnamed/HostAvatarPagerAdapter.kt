/*
 * Shows a pager of avatar images, one page per string in data, each drawn by the app's image
 * manager with a white-border style. With two or more entries the pager reports a huge count and
 * maps each position back onto the list by modulo, so swiping appears endless.
 */
package unnamed

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.privetix.hunter.voicerecptionhall.R

class HostAvatarPagerAdapter(val context: Context, var data: MutableList<String>) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the inflated view itself as the page key, so comparing by
        // identity is enough.
        return view == obj
    }

    /**
     * Two or more entries give Int.MAX_VALUE pages; zero or one entry gives the real size.
     */
    override fun getCount(): Int = if (data.size > 1) Int.MAX_VALUE else data.size


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = LayoutInflater.from(context).inflate(R.layout.voicehall_host_avator_item, container, false)
        val imageView = view.findViewById<ImageView>(R.id.voicehall_item_iv_host_avator)
        val count = data.size
        if (count != 0)
            // The entry is picked by position modulo size: with 3 entries, position 7 shows
            // data[1].
            if (position % count >= 0 && position % count < count) SkeletonDI.appCmp().imageManager().display(data[position % count], imageView, DisplayOptions2.whiteBorderDefaultOptions())
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)

    }
}
