/*
 * Serves a fixed fragment list to a pager: position n shows fragmentList[n], and the page count
 * equals the list size.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * ViewPager+Fragment适配器
 */
class FragmentListPagerAdapter2(private val fm: FragmentManager,
                                private val fragmentList: List<BaseFragment>,
                                private val titles: List<String>
                                ) : FragmentPagerAdapter(fm) {



    override fun getItem(position: Int): Fragment {
        // Returns the stored instance rather than building a new fragment.
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

}
