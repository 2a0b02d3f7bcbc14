/*
 * Supplies tab fragments and titles to a ViewPager from two lists that setTabs replaces together.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class NobilityTabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

  private val fragmentList = ArrayList<BaseFragment>()
  private val titles = ArrayList<String>()

  /**
   * Titles and fragments pair by index. getCount uses the fragment list, so titles needs at least
   * as many entries.
   */
  fun setTabs(titles: List<String>, fragmentList: List<BaseFragment>) {
    this.titles.clear()
    this.fragmentList.clear()
    this.titles.addAll(titles)
    this.fragmentList.addAll(fragmentList)
    notifyDataSetChanged()
  }

  override fun getItem(position: Int): Fragment {
    return fragmentList[position]
  }

  override fun getCount() = fragmentList.size

  override fun getPageTitle(position: Int): CharSequence {
    return titles[position]
  }
}
