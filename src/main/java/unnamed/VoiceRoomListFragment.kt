/*
 * Shows a two-page list view for one room. It holds a ViewPager with two VoiceRoomListTabFragment
 * pages, a RadioGroup that mirrors the current page, and a day/week tab pair that picks how each
 * page loads. newInstance stores the room id in the arguments. onViewCreated reads that id, builds
 * both pages into a list shared with RoomPagerAdapter, and then wires the listeners. The pager and
 * the radio group keep each other in step, while dayOrder and weekOrder remember the last tab
 * chosen on each page so switching pages restores that tab's look.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomWeeklyListEntity

class VoiceRoomListFragment : BaseVoiceDialogFragment() {
    /**
     * Set only by page selection or by the radio group; the day/week tab clicks read it to decide
     * which page's order and loader they drive.
     */
    private var listType: Int = 0
    private var pagerAdapter: RoomPagerAdapter? = null
    /**
     * Page 0, built with the contribution type, and the only page given topDataListener; null
     * until buildLists runs, as is weekList, which is page 1 with the charm type.
     */
    private var dayList: VoiceRoomListTabFragment? = null
    private var weekList: VoiceRoomListTabFragment? = null
    /**
     * Cache for resolveTitle, so the rule dialog still gets the last title once neither page
     * reports one.
     */
    private var title: String? = null

    /**
     * Set on attach only when the host context implements VoiceRoomInfoView, and cleared on
     * detach; buildLists hands it to dayList, so it must already be set when the view is created.
     */
    var listener: VoiceRoomInfoView? = null
    /**
     * Replaced in onViewCreated by the "roomid" argument, or by an empty string when that argument
     * is missing.
     */
    private var roomId: String = "1"
    /**
     * Per-page tab choice: 0 after the day tab is clicked (the page loads more and the day tab is
     * styled active), 1 after the week tab is clicked (the page refreshes and the week tab is
     * styled active); both start at 1.
     */
    private var dayOrder: Int = 1
    private var weekOrder: Int = 1
    /**
     * The same list instance the adapter holds; buildLists fills it with exactly two pages, in
     * pager order.
     */
    private val fragments: ArrayList<BaseFragment> = arrayListOf()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // as? gives null instead of throwing when the host does not implement the interface.
        listener = context as? VoiceRoomInfoView
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // the container.
        return inflater.inflate(R.layout.voicehall_fragment_voiceroom_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        roomId = arguments?.getString("roomid") ?: ""

        // The adapter keeps this same list instance, so the two pages added later in buildLists
        // show up after its notifyDataSetChanged call. The pages belong to this fragment's child
        // fragment manager.
        pagerAdapter = RoomPagerAdapter(fragments, childFragmentManager)

        // The adapter is set before buildLists so that its notifyDataSetChanged reaches this
        // pager.
        view.findViewById<ViewPager>(R.id.viewpager_voiceroom_list).adapter = pagerAdapter

        buildLists()
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun setupListeners() {
        // Each page selection restyles the day/week tabs from that page's stored order, e.g.
        // swiping back to page 1 after its day tab was clicked (weekOrder 0) shows the day tab as
        // active again.
        view!!.findViewById<ViewPager>(R.id.viewpager_voiceroom_list).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    // Checking the button also fires the group listener below, which sets the
                    // pager to the position it already shows.
                    view?.findViewById<RadioGroup>(R.id.rg_type)?.check(R.id.rb_contribution)
                    listType = VoiceRoomListTabFragment.contributionType()
                    if (dayOrder == 0) {
                        view!!.findViewById<TextView>(R.id.tv_day_rank).setTextColor(Color.parseColor("#67ADFF"))
                        view!!.findViewById<View>(R.id.view_day_rank).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tv_week_rank).setTextColor(Color.parseColor("#E9E9E9"))
                        view!!.findViewById<View>(R.id.view_week_rank).visibility = View.GONE
                    } else {
                        view!!.findViewById<TextView>(R.id.tv_day_rank).setTextColor(Color.parseColor("#E9E9E9"))
                        view!!.findViewById<View>(R.id.view_day_rank).visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.tv_week_rank).setTextColor(Color.parseColor("#67ADFF"))
                        view!!.findViewById<View>(R.id.view_week_rank).visibility = View.VISIBLE
                    }
                } else {
                    view?.findViewById<RadioGroup>(R.id.rg_type)?.check(R.id.rb_charm)
                    listType = VoiceRoomListTabFragment.charmType()
                    if (weekOrder == 0) {
                        view!!.findViewById<TextView>(R.id.tv_day_rank).setTextColor(Color.parseColor("#67ADFF"))
                        view!!.findViewById<View>(R.id.view_day_rank).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tv_week_rank).setTextColor(Color.parseColor("#E9E9E9"))
                        view!!.findViewById<View>(R.id.view_week_rank).visibility = View.GONE
                    } else {
                        view!!.findViewById<TextView>(R.id.tv_day_rank).setTextColor(Color.parseColor("#E9E9E9"))
                        view!!.findViewById<View>(R.id.view_day_rank).visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.tv_week_rank).setTextColor(Color.parseColor("#67ADFF"))
                        view!!.findViewById<View>(R.id.view_week_rank).visibility = View.VISIBLE
                    }
                }
            }

        })

        // The reverse direction: a radio choice moves the pager, contribution to page 0 and charm
        // to page 1; any other id is ignored.
        view?.findViewById<RadioGroup>(R.id.rg_type)?.setOnCheckedChangeListener { _, i ->
            if (i == R.id.rb_contribution) {
                view?.findViewById<ViewPager>(R.id.viewpager_voiceroom_list)?.currentItem = 0
                listType = VoiceRoomListTabFragment.contributionType()
            } else if (i == R.id.rb_charm) {
                view?.findViewById<ViewPager>(R.id.viewpager_voiceroom_list)?.currentItem = 1
                listType = VoiceRoomListTabFragment.charmType()
            }
        }

        view?.findViewById<Button>(R.id.bt_rule)?.setOnClickListener {
            // Shown through the child fragment manager under the tag "rule"; the title may be null
            // when no page has reported one yet.
            RoomRuleDialog.newInstance(resolveTitle()).show(childFragmentManager, "rule")
        }

        // Styles the day tab as active, then records order 0 for the page that listType names and
        // asks that page to load more.
        view?.findViewById<LinearLayout>(R.id.ll_day_rank)?.setOnClickListener {
            view!!.findViewById<TextView>(R.id.tv_day_rank).setTextColor(Color.parseColor("#67ADFF"))
            view!!.findViewById<View>(R.id.view_day_rank).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_week_rank).setTextColor(Color.parseColor("#E9E9E9"))
            view!!.findViewById<View>(R.id.view_week_rank).visibility = View.GONE
            if (listType == VoiceRoomListTabFragment.contributionType()) {
                dayOrder = 0
                dayList?.loadMore()
            } else {
                weekOrder = 0
                weekList?.loadMore()
            }

        }

        // Mirrors the day tab: it records order 1 for the page that listType names and refreshes
        // that page.
        view?.findViewById<LinearLayout>(R.id.ll_week_rank)?.setOnClickListener {

            view!!.findViewById<TextView>(R.id.tv_day_rank).setTextColor(Color.parseColor("#E9E9E9"))
            view!!.findViewById<View>(R.id.view_day_rank).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_week_rank).setTextColor(Color.parseColor("#67ADFF"))
            view!!.findViewById<View>(R.id.view_week_rank).visibility = View.VISIBLE
            if (listType == VoiceRoomListTabFragment.contributionType()) {
                dayOrder = 1
                dayList?.loadRefresh()
            } else {
                weekOrder = 1
                weekList?.loadRefresh()
            }
        }

    }

    private fun buildLists() {
        // Cleared first so that a second call, e.g. when the view is recreated while this fragment
        // instance survives, does not leave four pages.
        fragments.clear()
        dayList = VoiceRoomListTabFragment.newInstance(roomId, VoiceRoomListTabFragment.contributionType())
        fragments.add(dayList!!)
        // If listener is still null at this point, the page gets no listener.
        dayList!!.topDataListener = listener
        weekList = VoiceRoomListTabFragment.newInstance(roomId, VoiceRoomListTabFragment.charmType())
        fragments.add(weekList!!)
        pagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Re-runs each page's loader from its stored order, e.g. with dayOrder 1 and weekOrder 0, page
     * 0 refreshes and page 1 loads more; pages that are not yet built are skipped.
     */
    fun applyOrders() {
        if (dayOrder == 1) {
            dayList?.loadRefresh()
        } else {
            dayList?.loadMore()
        }
        if (weekOrder == 1) {
            weekList?.loadRefresh()
        } else {
            weekList?.loadMore()
        }
    }

    // Takes the first list's title, else the second one's; keeps the last known title when both are null.
    private fun resolveTitle(): String? {
        val weeklyTitle = if (dayList?.getWeeklyTitle() == null) {
            weekList?.getWeeklyTitle()
        } else {
            dayList?.getWeeklyTitle()
        }
        if (weeklyTitle != null) {
            title = weeklyTitle
        }
        return title
    }

    fun getWeeklyEntities(): ArrayList<VoiceRoomWeeklyListEntity> {
        // Returns a new empty list while the pages are not built, or when dayList's top data is
        // null.
        return dayList?.getTopData() ?: ArrayList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so edits to that list followed by
     * notifyDataSetChanged change the pages.
     */
    class RoomPagerAdapter(
        fragmentList: ArrayList<BaseFragment>,
        fragmentManager: FragmentManager
    ) : FragmentPagerAdapter(fragmentManager) {
        var fragments: ArrayList<BaseFragment>

        init {
            this.fragments = fragmentList
        }

        fun updateData(titles: List<String>, fragmentList: List<VoiceHallTabFragment>) {
            // Empties the shared list, which is the fragment's own page list, and notifies the
            // pager, leaving it with no pages.
            fragments.clear()
            notifyDataSetChanged()
        }

        override fun getItem(position: Int): Fragment? {
            // Indexes directly; the pager asks only for positions below getCount.
            return fragments[position]
        }

        override fun getCount(): Int {
            return if (isEmpty) 0 else fragments.size
        }

        val isEmpty: Boolean
            get() = fragments.isEmpty()
    }

    companion object {
        /**
         * The key "roomid" must match the one onViewCreated reads.
         */
        fun newInstance(roomID: String): VoiceRoomListFragment {
            val voiceRoomListFragment = VoiceRoomListFragment()
            val bundle = Bundle()
            bundle.putString("roomid", roomID)
            voiceRoomListFragment.arguments = bundle
            return voiceRoomListFragment
        }
    }
}
