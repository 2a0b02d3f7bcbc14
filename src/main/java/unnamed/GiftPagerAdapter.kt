/*
 * Backs a view pager with a fixed list of fragments, returning each fragment by its index and
 * using the list size as the page count.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class GiftPagerAdapter(private val fm: FragmentManager, private val fragmentList: List<BaseFragment>, private val titles: List<String>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
