/*
 * Serves a list of fragments as pager pages; a null list gives zero pages, and a position outside
 * the list returns null instead of throwing.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class RoomPagerAdapter(fragmentManager:FragmentManager,val fragments:List<BaseFragment>?) :FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment? {
        return fragments?.getOrNull(position)
    }

    override fun getCount(): Int {
        return fragments?.size?:0
    }
}
