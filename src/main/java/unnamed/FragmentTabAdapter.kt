/*
 * Pages a list of VoiceHallTabFragment instances in a state-saving pager adapter. Because
 * getItemPosition reports every page as gone, each notifyDataSetChanged call rebuilds all pages
 * from the current list.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class FragmentTabAdapter(var fragmentList: ArrayList<VoiceHallTabFragment>, var fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment? {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        if (isEmpty()) {
            return 0
        } else {
            return fragmentList.size
        }
    }

    /**
     * POSITION_NONE tells the pager that no old page is still valid, so it recreates every
     * fragment after a data change.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    fun updateData(titles: List<String>, fragmentList: List<VoiceHallTabFragment>) {
        this.fragmentList.clear()
        notifyDataSetChanged()
    }

    fun isEmpty(): Boolean = fragmentList.isEmpty()

}
