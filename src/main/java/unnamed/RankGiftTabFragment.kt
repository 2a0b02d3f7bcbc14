/*
 * Hosts three rank list children in one frame and switches between them from a radio group, hiding
 * the old child and showing the new one rather than replacing it. The child list and currentIndex
 * are shared state. initChildren rebuilds both once the view exists. After that, showTab moves
 * between list indexes 0 to 2 as the checked radio button changes.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import com.privetix.renvilin.ranklistlib.R
import kotlinx.android.synthetic.main.fragment_rank_gift_tab.*

class RankGiftTabFragment: BaseFragment() {

    // Index into childFragments of the child now shown. initChildren resets it to 0 because only
    // the first child is added at start.
    private var currentIndex = 0

    private val childFragments = mutableListOf<BaseFragment>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here, not in onCreateView, because it reaches radio_group, which needs the inflated
        // view.
        initChildren()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rank_gift_tab, container, false)
    }

    private fun initChildren() {
        // Snapshot taken before clear, so children added by an earlier call can be removed in the
        // same transaction that adds the new first child.
        val oldChildren = childFragments.toList()
        childFragments.clear()
        currentIndex = 0
        val hostDayFragment = RankListTabFragment.newInstance(2)
        val hostWeekFragment = RankListTabFragment.newInstance(4)
        val hostForeverFragment = RankListTabFragment.newInstance(5)

        childFragments.add(hostDayFragment)
        childFragments.add(hostWeekFragment)
        childFragments.add(hostForeverFragment)

        var fragmentTransaction = childFragmentManager.beginTransaction()
        oldChildren.filter { it.isAdded }.forEach { fragmentTransaction.remove(it) }

        radio_group.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Maps buttons to list indexes: rb_week to 0 (created with argument 2), rb_day to
                // 1 (argument 4), rb_hour to 2 (argument 5). Any other id is ignored.
                if (checkedId == R.id.rb_week) { //周榜
                    showTab(0)
                } else if (checkedId == R.id.rb_day) { //日榜
                    showTab(1)
                } else if (checkedId == R.id.rb_hour){
                    showTab(2)
                }
            }

        })
        // Only the first child is added now; the other two are added the first time showTab
        // selects them.
        fragmentTransaction.add(R.id.frameLayout, hostDayFragment).commit()
    }

    private fun showTab(newIndex: Int) {
        // Reselecting the shown tab does nothing, so the same child is never hidden and shown
        // again in one transaction.
        if (currentIndex == newIndex) return
        val fragmentTransaction = childFragmentManager.beginTransaction()

        fragmentTransaction.hide(childFragments[currentIndex])
        // A child is added to frameLayout only once; later visits only show it, so it is not
        // recreated when switching back and forth.
        if (!childFragments[newIndex].isAdded) {
            fragmentTransaction.add(R.id.frameLayout, childFragments[newIndex]).show(childFragments[newIndex])
        } else {
            fragmentTransaction.show(childFragments[newIndex])
        }

        fragmentTransaction.commit()
        currentIndex = newIndex
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
