/*
 * Serves a fixed list of tab fragments to a ViewPager, one page per list entry.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class GiftTabPagerAdapter(private val fm: FragmentManager, private val tabFgs: ArrayList<SendGiftListTabFragment>) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return tabFgs[position]
    }

    override fun getCount(): Int {
        return tabFgs.size
    }

    //刷新更新数据
    override fun  getItemPosition(obj: Any): Int{
        // Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged
        // instead of keeping existing ones.
        return POSITION_NONE
    }
}
