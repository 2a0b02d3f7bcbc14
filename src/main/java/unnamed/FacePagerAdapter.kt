/*
 * Backs a view pager with a caller-owned, mutable list of face-list fragments, one page per
 * element, so the page count follows the list's current size.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class FacePagerAdapter(
  val fragmentManager: FragmentManager,
  val fragments: MutableList<FaceListFragment>
) : FragmentPagerAdapter(fragmentManager) {
  override fun getCount(): Int {
    return fragments.size
  }

  override fun getItem(position: Int): Fragment? {
    // Out-of-range positions return null; for example, position 3 with three fragments.
    return if (fragments.isEmpty() || position > fragments.size - 1) null else fragments[position]
  }
}
