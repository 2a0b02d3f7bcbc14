/*
 * Backs a tabbed ViewPager with parallel lists of cached fragments and titles, so position n gives
 * page n and its title. setData swaps both lists in place and calls notifyDataSetChanged so that
 * the pager re-reads the count.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class TabFragmentPagerAdapter : FragmentPagerAdapter
{
    protected var pages: ArrayList<BaseCacheFragment>? = null
    protected var titles: ArrayList<String>? = null
    private var fragmentManager: FragmentManager? = null

    constructor(fragmentManager: FragmentManager) : this(fragmentManager, null, null)

    constructor(
        fm: FragmentManager,
        fragmentList: List<BaseCacheFragment>?,
        titleList: List<String>?
    ) : super(fm)
    {
        fragmentManager = fm
        // A non-empty list is kept as the same object, not copied, so the later clear and addAll
        // in setData also act on the caller's list.
        pages = if (fragmentList.isNullOrEmpty()) ArrayList() else fragmentList as ArrayList<BaseCacheFragment>?
        titles = if (titleList.isNullOrEmpty()) ArrayList() else titleList as ArrayList<String>?
    }

    fun setData(titles: List<String>, fragmentList: List<BaseCacheFragment>)
    {
        this.titles?.clear()
        pages?.clear()
        this.titles?.addAll(titles)
        pages?.addAll(fragmentList)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment?
    {
        return if (hasNoPages()) null else pages?.getOrNull(position)
    }

    override fun getCount(): Int
    {
        return if (hasNoPages()) 0 else pages!!.size
    }

    fun hasNoPages(): Boolean
    {
        return pages == null
    }

    override fun getPageTitle(position: Int): CharSequence?
    {
        // A position without a title gives an empty string instead of null.
        return titles?.getOrNull(position) ?: ""
    }
}
