/*
 * Pager adapter over a list of fragments and a matching list of titles, both replaceable through
 * the public properties. With no fragments it reports zero pages, and titles are looked up by the
 * same position as fragments.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class TitledPagerAdapter2(fm: FragmentManager, mTitles: List<String> = mutableListOf(), mFragmentList: List<BaseFragment> = mutableListOf()) : FragmentPagerAdapter(fm) {

    var fragments: List<BaseFragment> = mFragmentList
    var titles: List<String> = mTitles

    fun isFragmentEmpty() = fragments.isEmpty()

    override fun getItem(position: Int): Fragment? {
        return if (isFragmentEmpty()) {
            null
        } else {
            fragments[position]
        }
    }

    override fun getCount(): Int {
        return if (isFragmentEmpty()) {
            0
        } else {
            fragments.size
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        // Delegates to the default, which reports every page as unchanged, so assigning new lists
        // does not by itself replace fragments that are already added.
        return super.getItemPosition(`object`)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
