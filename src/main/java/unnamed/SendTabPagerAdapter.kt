package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter

class SendTabPagerAdapter(fm: FragmentManager, fragmentListSendTab: ArrayList<GiftBackpackFragment>) : FragmentPagerAdapter(fm) {
    private val fragmentList: ArrayList<GiftBackpackFragment> = fragmentListSendTab

    override fun getItem(position: Int): Fragment? {
        // A position past the end of the list returns null instead of throwing.
        return if (fragmentList.isNotEmpty() && fragmentList.size > position) {
            fragmentList[position]
        } else {
            null
        }
    }

    /**
     * POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged, so changes to
     * the list become visible.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * The id follows the fragment instance rather than its position, so a replaced fragment is
     * attached instead of the old one kept under the same tag.
     */
    override fun getItemId(position: Int): Long {
        return System.identityHashCode(fragmentList[position]).toLong()
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

}
