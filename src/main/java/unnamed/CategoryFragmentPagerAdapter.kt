/*
 * Pages a list of fragments in a ViewPager and lets the list be swapped at runtime. getItemId keys
 * each page by its fragment's hashCode rather than its index. getItemPosition reports every page
 * as gone. So after updateData calls notifyDataSetChanged, the pager drops all pages and rebuilds
 * them from the new list.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter

class CategoryFragmentPagerAdapter(fm : FragmentManager, data : ArrayList<BaseFragment>) : FragmentPagerAdapter(fm)  {

    private var fragmentManager : FragmentManager ?= null
    var fragments: ArrayList<BaseFragment> = arrayListOf()
    private var updatedFlags: BooleanArray? = null


    init {
        this.fragmentManager = fm
        this.fragments = data
    }
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        // Each BaseFragment must be a Fragment, or this cast throws ClassCastException.
        return fragments[position] as Fragment
    }

    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    fun updateData(data:ArrayList<BaseFragment>)
    {
      // mark every current page as updated before the list is replaced
      if(fragments.size>0){
          updatedFlags = BooleanArray(fragments.size)
          for(i in 0.. fragments.size-1) {
              updatedFlags?.let {
                  it[i] = true
              }
          }
      }
        this.fragments = data
        // The list is replaced first so that getCount and getItem see the new data during the
        // refresh.
        notifyDataSetChanged()
    }
}
