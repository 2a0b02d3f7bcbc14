/*
 * Pager adapter that serves fragments from a list it shares with its caller; both the count and
 * the items come from that list.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class FragmentTabPagerAdapter(fragmentList: ArrayList<StarPresaleEventTabFragment>, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    /**
     * This field holds the constructor's list object itself, so changes made by either side show
     * in the pager after notifyDataSetChanged.
     */
    var fragments: ArrayList<StarPresaleEventTabFragment> = fragmentList
    var fragmentManager: FragmentManager = fragmentManager

    /**
     * Clears the shared list and notifies the pager, so getCount returns 0 afterwards.
     */
    fun resetFragments(titles: List<String>, fragmentList: List<StarPresaleEventTabFragment>) {
        fragments.clear()
        notifyDataSetChanged()

    }

    override fun getItem(position: Int): Fragment? {
        return if (!isFragmentListEmpty()) fragments[position] else null
    }

    override fun getCount(): Int {
        return if(isFragmentListEmpty()) 0 else fragments.size
    }

    /** fragments has no data  */
    fun isFragmentListEmpty(): Boolean {
        return fragments.isEmpty()
    }

}
