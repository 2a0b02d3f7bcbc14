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
        list: List<BaseCacheFragment>?,
        list1: List<String>?
    ) : super(fm)
    {
        fragmentManager = fm
        // A non-empty list is kept by reference and must be an ArrayList, or the cast throws.
        // setData later clears and refills that same list.
        pages = if (list.isNullOrEmpty()) ArrayList() else list as ArrayList<BaseCacheFragment>?
        titles = if (list1.isNullOrEmpty()) ArrayList() else list1 as ArrayList<String>?
    }

    // Titles and pages are matched by index. Pages past the end of the titles get an empty title.
    fun setData(titles: List<String>, fragmentList: List<BaseCacheFragment>)
    {
        this.titles?.clear()
        pages?.clear()
        this.titles?.addAll(titles)
        pages?.addAll(fragmentList)
        notifyDataSetChanged()
    }

    override fun getItem(i: Int): Fragment?
    {
        return if (hasNoPages()) null else pages?.getOrNull(i)
    }

    override fun getCount(): Int
    {
        // Both constructors leave pages non-null, so this returns the list size, which is 0 when
        // empty.
        return if (hasNoPages()) 0 else pages!!.size
    }

    fun hasNoPages(): Boolean
    {
        return pages == null
    }

    override fun getPageTitle(i: Int): CharSequence?
    {
        return titles?.getOrNull(i) ?: ""
    }
}
