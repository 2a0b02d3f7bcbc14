/*
 * Serves a fixed list of fragments to a ViewPager through the state-saving pager adapter,
 * reporting zero pages when the list is empty.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class FragmentListAdapter(fragmentManager: FragmentManager, fragments: List<BaseFragment>) :
    FragmentStatePagerAdapter(fragmentManager)
{
    var fragments: List<BaseFragment>
    override fun getItem(position: Int): Fragment?
    {
        // Position is not bounds-checked; the pager asks only for positions below getCount.
        return if (isEmpty) null else fragments[position]
    }

    override fun getCount(): Int
    {
        return if (isEmpty) 0 else fragments.size
    }

    override fun getItemPosition(obj: Any): Int
    {
        //it force to recreate item group when view invalidate
        return POSITION_NONE
    }

    val isEmpty: Boolean
        get() = fragments.isEmpty()

    init
    {
        this.fragments = fragments
    }
}
