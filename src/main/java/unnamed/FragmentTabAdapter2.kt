/*
 * Supplies a FragmentPagerAdapter with a fixed list of fragments: each page position returns the
 * fragment at that index, and the list size is the page count.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class FragmentTabAdapter2(fm:FragmentManager,fragmentList: List<BaseFragment>,titles:List<String>):FragmentPagerAdapter(fm){

    private val fragmentManager = fm
    private val fragments = fragmentList
    private val titles = titles

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

}
