/*
 * Pages a list of text-and-image entries in a ViewPager. It inflates one view per page and uses
 * that view itself as the page key. Replacing items notifies the pager so it queries the count
 * again.
 */
package unnamed

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.usercenter.R
import com.privetix.usercenter.mine.show.entity.PersonQualityIDImagesEntity

class PersonQualityImagePagerAdapter(data: MutableList<PersonQualityIDImagesEntity>) : PagerAdapter() {

    /**
     * The setter calls notifyDataSetChanged on every assignment, including the one in init, so a
     * replacement list is picked up.
     */
    var items: MutableList<PersonQualityIDImagesEntity> = ArrayList()

    set(value) {
        field = value
        notifyDataSetChanged()
    }

    init {
        this.items = data
    }

    override fun getCount(): Int {
        // An empty list yields 0 pages.
        return if (items.isNullOrEmpty()) 0 else items.size
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        // An identity check is enough because instantiateItem returns the inflated view itself as
        // the key.
        return view === any
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
                .inflate(R.layout.item_quality_id_vp_images, container, false)

        // This guard leaves the inflated page blank if the list is empty.
        if (items.isNotEmpty()) {
            inflater.findViewById<TextView>(R.id.item_tv).text = items[position].text
            inflater.findViewById<ImageView>(R.id.item_iv).setImageResource(items[position].image)
        }
        // The page is added to the container before it is returned; destroyItem later removes the
        // same view.
        container.addView(inflater)
        return inflater
    }
}
