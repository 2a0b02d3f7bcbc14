/*
 * Shows a contribution ranking for the bid passed in the fragment arguments, with three category
 * tabs (star, gift, trade) and a period dropdown whose choice lives in the presenter's rankType.
 * Every tab click, period pick, pull-to-refresh and error retry ends in the same call,
 * loadContributeRank(type, rankType, bid), and the presenter answers through the
 * ContributeRankView callbacks below. When results arrive, showContributeEmpty redraws the list
 * and fills a pinned bar with the viewer's own rank. A scroll listener keeps that bar shown only
 * while the viewer's row, at the presenter's myRankIndex, is off screen. Each reload reads type
 * and bid when it runs, so later refreshes follow the current tab.
 */
package unnamed

import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.ContributeRankListItemBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class RankListTabFragment2 : BaseFragment(), FakeViewHeightView, ContributeRankView {
    /**
     * Created on first use, which is the attachView call in onCreate.
     */
    private val mPresenter: ContributeRankListPresenter2 by lazy  {
        ContributeRankListPresenter2()
    }

    /**
     * Kept as a field so the scroll listener and updateMyRank can query visible positions; it
     * outlives each view, which is why onDestroyView detaches it.
     */
    private val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
    /**
     * Built over the presenter's rankItems on first use; no code here passes rows to it directly,
     * and the view callbacks only call notifyDataSetChanged.
     */
    private val mAdapter: MultiItemTypeAdapter<ContributeRankListItemBean> by lazy {
        MultiItemTypeAdapter<ContributeRankListItemBean>(mContext, mPresenter.rankItems)
    }
    /**
     * Current category tab, matched against typeStar, typeGift and typeTrade (1, 2, 3); starts on
     * star and is moved to gift for host hunters in initRecyclerView.
     */
    private var type = 1

    /**
     * Empty until onViewCreated reads it from the arguments, and stays empty if newInstance was
     * not used.
     */
    private var bid: String = ""

    class BidCallback : StringCallback2 {
        override fun onStringSelected(bid: String) {

        }
    }

    /**
     * The same instance is handed to all three item delegates.
     */
    private val callback = BidCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached here, before onViewCreated issues the first load, so the presenter has a view
        // to report to.
        mPresenter.attachView(lifecycleDispatcher, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_personal_rank, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before updateTabSelection, because that call starts the first load with this
        // bid.
        bid = arguments?.getString("bid") ?: ""
        // Issues the first load with the star tab; for a host hunter, initRecyclerView then
        // switches to gift and loads again.
        updateTabSelection()
        initRecyclerView()
        bindTabClicks()
    }

    /**
     * Marks only the tab matching type as selected and reloads for it, so any tab change goes
     * through here. If type matches none of the three, no tab changes state but the load still
     * runs.
     */
    private fun updateTabSelection() {
        when {
            type == typeStar -> {
                requireView().findViewById<TextView>(R.id.tv_total_rank).isSelected = true
                requireView().findViewById<TextView>(R.id.tv_total_gift).isSelected = false
                requireView().findViewById<TextView>(R.id.tv_total_trade).isSelected = false
            }
            type == typeGift -> {
                requireView().findViewById<TextView>(R.id.tv_total_rank).isSelected = false
                requireView().findViewById<TextView>(R.id.tv_total_gift).isSelected = true
                requireView().findViewById<TextView>(R.id.tv_total_trade).isSelected = false
            }
            type == typeTrade -> {
                requireView().findViewById<TextView>(R.id.tv_total_rank).isSelected = false
                requireView().findViewById<TextView>(R.id.tv_total_gift).isSelected = false
                requireView().findViewById<TextView>(R.id.tv_total_trade).isSelected = true
            }
        }
        mPresenter.loadContributeRank(type, mPresenter.rankType, bid)
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rcy_rank_list).apply {
            layoutManager = this@RankListTabFragment2.layoutManager
        }

        // All three delegates share one callback; which delegate draws a row is decided by the
        // adapter, not here.
        mAdapter.addItemViewDelegate(ContributeRankDelegate3(callback))
        mAdapter.addItemViewDelegate(ContributeRankDelegate2(callback))
        mAdapter.addItemViewDelegate(ContributeEmptyDelegate(callback))
        requireView().findViewById<RecyclerView>(R.id.rcy_rank_list).adapter = mAdapter

        // Load-more is turned off on the next line, so only pull-to-refresh is active.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh).setEnableAutoLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh).setOnRefreshListener(object: OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Reloads with the current tab and period; the spinner is stopped through
                // setRefreshing(false).
                mPresenter.loadContributeRank(type, mPresenter.rankType, bid)
            }

        })
        // Recomputes the pinned bar on every scroll step, using myRankIndex and the visible range.
        requireView().findViewById<RecyclerView>(R.id.rcy_rank_list).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Logger2.info("tanzy", "RankListTabFragment.onScrolled dy == ${dy}")
                // With no own user, or a user with an empty bid, the pinned bar is always hidden.
                if (mPresenter.myRank?.user != null && mPresenter.myRank?.user?.bid?.isNotEmpty() == true) {
                    // Scrolling up needs the row strictly before the last visible position to hide
                    // the bar. Example with myRankIndex 5 and visible range 0..5: scrolling up
                    // shows the bar, scrolling down hides it.
                    if (dy < 0) {
                        if (layoutManager.findFirstVisibleItemPosition() <= mPresenter.myRankIndex
                                && layoutManager.findLastVisibleItemPosition() > mPresenter.myRankIndex) {
                            requireView().findViewById<LinearLayout>(R.id.ll_my_rank).visibility = View.GONE
                            requireView().findViewById<View>(R.id.invisible_rank).visibility = View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_my_rank).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.invisible_rank).visibility = View.VISIBLE
                        }
                    } else {
                        // Scrolling down (or dy 0) hides the bar when myRankIndex lies anywhere in
                        // the visible range, both ends included.
                        if (layoutManager.findLastVisibleItemPosition() >= mPresenter.myRankIndex
                                && layoutManager.findFirstVisibleItemPosition() <= mPresenter.myRankIndex) {
                            requireView().findViewById<LinearLayout>(R.id.ll_my_rank).visibility = View.GONE
                            requireView().findViewById<View>(R.id.invisible_rank).visibility = View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_my_rank).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.invisible_rank).visibility = View.VISIBLE
                        }
                    }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_my_rank).visibility = View.GONE
                    requireView().findViewById<View>(R.id.invisible_rank).visibility = View.GONE
                }
            }
        })

        // A host hunter sees only the gift tab: the other two tabs and their dividers are hidden,
        // and type is forced to gift with a fresh load.
        SkeletonDI.appCmp().accountManager.getHunter()?.let {
            if (it.isHostHunter) {
                requireView().findViewById<TextView>(R.id.tv_total_trade).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_total_gift).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_total_rank).visibility = View.GONE
                requireView().findViewById<View>(R.id.view_line_rank_gift).visibility = View.GONE
                requireView().findViewById<View>(R.id.view_line_gift_trade).visibility = View.GONE

                type = typeGift
                updateTabSelection()
            }
        }
    }

    private fun bindTabClicks() {
        requireView().findViewById<TextView>(R.id.tv_total_rank).setOnClickListener {
            type = typeStar
            updateTabSelection()
        }
        requireView().findViewById<TextView>(R.id.tv_total_gift).setOnClickListener {
            type = typeGift
            updateTabSelection()
        }
        requireView().findViewById<TextView>(R.id.tv_total_trade).setOnClickListener {
            type = typeTrade
            updateTabSelection()
        }
        // Toggles the period dropdown. On opening it, the option matching the current rankType is
        // hidden, so only the two other periods can be picked.
        requireView().findViewById<TextView>(R.id.tv_time).setOnClickListener {
            if (requireView().findViewById<LinearLayout>(R.id.ll_time).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.ll_time).visibility = View.VISIBLE
                // rankType 1 is the current week, 2 the last week and 3 the total, matching the
                // values the option clicks set below.
                when (mPresenter.rankType) {
                    1 -> {
                        requireView().findViewById<TextView>(R.id.tv_time_current_week).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_time_last_week).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_time_total).visibility = View.VISIBLE
                    }
                    2 -> {
                        requireView().findViewById<TextView>(R.id.tv_time_current_week).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_time_last_week).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_time_total).visibility = View.VISIBLE
                    }
                    3 -> {
                        requireView().findViewById<TextView>(R.id.tv_time_current_week).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_time_last_week).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_time_total).visibility = View.GONE
                    }
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_time).visibility = View.GONE
            }
        }
        // Each period option stores its rankType, closes the dropdown, copies its own label into
        // tv_time and reloads with the current tab.
        requireView().findViewById<TextView>(R.id.tv_time_current_week).setOnClickListener {
            mPresenter.rankType = 1
            requireView().findViewById<LinearLayout>(R.id.ll_time).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_time).text = requireView().findViewById<TextView>(R.id.tv_time_current_week).text
            mPresenter.loadContributeRank(type, mPresenter.rankType, bid)
        }
        requireView().findViewById<TextView>(R.id.tv_time_last_week).setOnClickListener {
            mPresenter.rankType = 2
            requireView().findViewById<LinearLayout>(R.id.ll_time).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_time).text = requireView().findViewById<TextView>(R.id.tv_time_last_week).text
            mPresenter.loadContributeRank(type, mPresenter.rankType, bid)
        }
        requireView().findViewById<TextView>(R.id.tv_time_total).setOnClickListener {
            mPresenter.rankType = 3
            requireView().findViewById<LinearLayout>(R.id.ll_time).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_time).text = requireView().findViewById<TextView>(R.id.tv_time_total).text
            mPresenter.loadContributeRank(type, mPresenter.rankType, bid)
        }
    }

    /**
     * Despite the name, switches the status layout to the list content, redraws the adapter rows
     * and refreshes the pinned bar from the presenter's myRank.
     */
    override fun showContributeEmpty() {
        requireView().findViewById<AllStatusLayout>(R.id.asl_tab_view).showContentView()
        mAdapter.notifyDataSetChanged()

        updateMyRank()

    }

    /**
     * Fills the pinned my_rank row with the viewer's portrait, nickname, tab-specific value and
     * position, then applies the same visibility test as scrolling up. With no own user or an
     * empty bid the bar is hidden.
     */
    private fun updateMyRank() {
        if (mPresenter.myRank?.user != null && mPresenter.myRank?.user?.bid?.isNotEmpty() == true) {
            SkeletonDI.appCmp().imageManager.displayUrlWithOptions(mPresenter.myRank?.user?.getPortraitUrl(3),
                    requireView().findViewById<View>(R.id.my_rank).findViewById<ImageView>(R.id.iv_user_head),
                    ImageOptions.borderOptions(1, "#1A000000"))
            requireView().findViewById<View>(R.id.my_rank).findViewById<TextView>(R.id.tv_user_name).text = mPresenter.myRank?.user?.nickname ?: ""
            requireView().findViewById<View>(R.id.my_rank).setBackgroundResource(R.drawable.rank_list_bg_contribute_my_item)
            val infoText = requireView().findViewById<View>(R.id.my_rank).findViewById<TextView>(R.id.tv_user_mark)
            // The label is the value for the current tab followed by that tab's unit text; an
            // unmatched type falls back to the star value.
            val otherValue:String = when (type) {
                typeStar -> ("${mPresenter.myRank?.rank?.starValue}星耀值")
                typeGift -> ("${mPresenter.myRank?.rank?.giftValue}礼物值")
                typeTrade -> ("${mPresenter.myRank?.rank?.tradeValue}交易值")
                else -> ("${mPresenter.myRank?.rank?.starValue}星耀值")
            }
            // Picks the same tab's value as a number, used only to decide whether the viewer is
            // ranked.
            val value = when (type) {
                typeStar -> mPresenter.myRank?.rank?.starValue
                typeGift -> mPresenter.myRank?.rank?.giftValue
                typeTrade -> mPresenter.myRank?.rank?.tradeValue
                else -> 0
            }
            // A value of exactly 0 shows the not-ranked label instead of the ranking.
            if (value == 0) {
                requireView().findViewById<View>(R.id.my_rank).findViewById<TextView>(R.id.tv_rank_pos).text = "未上榜"
            } else {
                requireView().findViewById<View>(R.id.my_rank).findViewById<TextView>(R.id.tv_rank_pos).text = mPresenter.myRank?.ranking.toString()
            }
            infoText.text = otherValue
            // The pinned "my rank" bar is hidden while the user's own row is visible in the list
            if (layoutManager.findFirstVisibleItemPosition() <= mPresenter.myRankIndex
                    && layoutManager.findLastVisibleItemPosition() > mPresenter.myRankIndex) {
                requireView().findViewById<LinearLayout>(R.id.ll_my_rank).visibility = View.GONE
                requireView().findViewById<View>(R.id.invisible_rank).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_my_rank).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.invisible_rank).visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_my_rank).visibility = View.GONE
            requireView().findViewById<View>(R.id.invisible_rank).visibility = View.GONE
        }
    }

    override fun setFakeViewHeight(height: Int) {

    }

    override fun hideFakeView() {

    }

    /**
     * false ends a pull-to-refresh gesture; true switches the status layout back to content, which
     * the retry actions do before reloading.
     */
    override fun setRefreshing(isFirst: Boolean) {
        if (!isFirst)
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishRefresh()
        else
            requireView().findViewById<AllStatusLayout>(R.id.asl_tab_view).showContentView()
    }

    /**
     * Shows the network error state; its retry action returns to the content view and reloads with
     * the current tab, period and bid.
     */
    override fun showRetry() {
        requireView().findViewById<AllStatusLayout>(R.id.asl_tab_view)
                .setNetworkErrorEmptyStatus {
                    setRefreshing(true)
                    mPresenter.loadContributeRank(type, mPresenter.rankType, bid)
                }
    }

    /**
     * Same as showRetry, but the status layout shows the given error code.
     */
    override fun showErrorCode(code: Int) {
        requireView().findViewById<AllStatusLayout>(R.id.asl_tab_view)
                .setErrorCodeStatus(code) {
                    setRefreshing(true)
                    mPresenter.loadContributeRank(type, mPresenter.rankType, bid)
                }
    }

    override fun onDestroyView() {
        // The layout manager field survives into the next view, and RecyclerView refuses a
        // LayoutManager still attached to another RecyclerView, so it is detached while the view
        // still exists, before super.
        requireView().findViewById<RecyclerView>(R.id.rcy_rank_list).layoutManager = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Tab ids read through the getters below; updateTabSelection and updateMyRank compare type
         * against them.
         */
        private var typeStar = 1

        private var typeGift = 2

        private var typeTrade = 3

        fun getTypeStar(): Int {
            return typeStar
        }

        fun getTypeGift(): Int {
            return typeGift
        }

        fun getTypeTrade(): Int {
            return typeTrade
        }

        /**
         * The only place the bid argument is written; onViewCreated reads it under the key "bid".
         */
        fun newInstance(bid: String): RankListTabFragment2 {
            val fragment = RankListTabFragment2()
            val args = Bundle()
            args.putString("bid", bid)
            fragment.arguments = args
            return fragment
        }
    }
}
