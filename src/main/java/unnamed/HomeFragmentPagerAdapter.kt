/*
 * Serves category theme list fragments to a fragment pager from a public mutable list; the page
 * count is that list's size.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class HomeFragmentPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {

    var fragments = arrayListOf<CategoryThemeListFragment>()

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

}
