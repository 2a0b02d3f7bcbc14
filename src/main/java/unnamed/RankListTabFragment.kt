/*
 * Shows one leaderboard tab as a RecyclerView of multi-type rows, with pull-to-refresh, a stage
 * picker popup and a pinned bar for the signed-in user's own rank. The fragment is the view for
 * RankListTabFragmentPresenter: it asks the presenter to load the list and the stages on start, on
 * pull-to-refresh and on retry, and the presenter calls back showContent, setLoading, showError
 * and the others. Both adapters are given lists held by the presenter (tabItems, stageItems), so
 * the fragment only triggers redraws. The chosen stage lives in the presenter's stageName; picking
 * a different one in the popup sets loading, and closing the popup turns that flag into a refresh
 * that reloads with the new stage. The pinned bar is hidden whenever the user's row at
 * selectedIndex sits inside the visible range.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.privetix.renvilin.ranklistlib.R
import com.privetix.renvilin.ranklistlib.entity.RankListTabItemBean
import com.privetix.skeleton.modules.ranklist.entity.RankStageItem
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_rank_list_tab.*
import kotlinx.android.synthetic.main.popup_stage_list.view.*

class RankListTabFragment : BaseFragment(), RankListTabFragmentView {
    companion object {
        /**
         * Stores rankType in the arguments bundle, which the system restores when it recreates the
         * fragment; onCreateView reads it back and falls back to 1 when the key is missing.
         */
        fun newInstance(rankType: Int): RankListTabFragment {
            val bundle = Bundle()
            bundle.putInt("rankType", rankType)
            val fragment = RankListTabFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // Created on first use in onCreate; it holds the tab items, stage items, selected stage, the
    // user's own rank row and selectedIndex that the rest of this class reads.
    private val mPresenter: RankListTabFragmentPresenter by lazy { RankListTabFragmentPresenter() }
    // Built once in initStagePopup and null before that, which is why showStagePop redraws it
    // through a safe call.
    private var stageAdapter: BaseRecyclerAdapter<RankStageItem>? = null
    private var stagePopup: PopupWindow? = null
    // Kept as a field so the scroll listener and updateMyRank can ask for the first and last
    // visible positions.
    private val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
    // Digit images indexed by digit value 0 to 9; updateMyRank picks the tens and ones digits from
    // here, so every index it uses must stay below 10.
    private val numRes = arrayListOf<Int>(
        R.drawable.rank_list_num_pos_0,
        R.drawable.rank_list_num_pos_1,
        R.drawable.rank_list_num_pos_2,
        R.drawable.rank_list_num_pos_3,
        R.drawable.rank_list_num_pos_4,
        R.drawable.rank_list_num_pos_5,
        R.drawable.rank_list_num_pos_6,
        R.drawable.rank_list_num_pos_7,
        R.drawable.rank_list_num_pos_8,
        R.drawable.rank_list_num_pos_9)

    // Receives the presenter's tabItems list; showContent and the popup's dismiss listener call
    // notifyDataSetChanged to redraw from it.
    private val mAdapter: MultiItemTypeAdapter<RankListTabItemBean> by lazy {
        MultiItemTypeAdapter<RankListTabItemBean>(mContext, mPresenter.tabItems)
    }

    // In updateMyRank, 1 selects the star value and 3 the trade value; any other value falls to
    // the gift branch.
    private var rankType = 1
    // Shared by every row delegate: onTitleChanged opens the user page for the given bid,
    // onRefresh opens the stage popup and onReset opens the rule dialog.
    private val tabCallback = object : RankListView {
        override fun onTitleChanged(bid: String) = mContext.startActivity(
            SkeletonDI.appCmp().userCenter().buildIntentWithCode(mContext, bid, "资料", 4))

        override fun onRefresh() = showStagePop()

        override fun onReset() = showRuleDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached here, before the view exists; the loads that lead to view callbacks start only
        // from onViewCreated onward.
        mPresenter.attachView(lifecycleDispatcher, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(R.layout.fragment_rank_list_tab, container, false)
        rankType = arguments?.getInt("rankType", 1) ?: 1
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initStagePopup()
        initEmpty()
        // The first load uses whatever stageName the presenter starts with; list and stage
        // requests are issued separately, and the same pair repeats on pull-to-refresh and in both
        // retry handlers.
        mPresenter.loadRankList(rankType, mPresenter.stageName)
        mPresenter.loadRankStages(rankType)
    }

    private fun initRecyclerView() {
        rcy_rank_list.layoutManager = layoutManager
        // All five delegates receive the same rankType and tabCallback, so clicks inside any row
        // type route back to this fragment.
        mAdapter.addItemViewDelegate(LastTopThreeDelegate(rankType, tabCallback))
        mAdapter.addItemViewDelegate(TimeSelectDelegate(rankType, tabCallback))
        mAdapter.addItemViewDelegate(TopThreeRankDelegate(rankType, tabCallback))
        mAdapter.addItemViewDelegate(RankItemDelegate(rankType, tabCallback))
        mAdapter.addItemViewDelegate(EmptyRankDelegate(rankType, tabCallback))
        rcy_rank_list.adapter = mAdapter
        srl_refresh.setEnableAutoLoadMore(true)
        // Load-more is switched off, so the listener below runs only for pull-to-refresh and for
        // autoRefresh called after a stage change.
        srl_refresh.setEnableLoadMore(false)
        srl_refresh.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Reloads with the current stageName, which a popup selection may have just
                // changed before autoRefresh fired this listener.
                mPresenter.loadRankList(rankType, mPresenter.stageName)
                mPresenter.loadRankStages(rankType)
            }
        })

        rcy_rank_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Logger2.info("tanzy", "RankListTabFragment.onScrolled dy == $dy")
                //当前用户被透出
                if (mPresenter.myRank?.user == null || mPresenter.myRank?.user?.bid.isNullOrEmpty() || !SkeletonDI.appCmp().accountManager.isVip) {
                    ll_my_rank.visibility = View.GONE
                    invisible_rank.visibility = View.GONE
                } else {
                    // Upward scrolls exclude the last visible row from that range, while downward
                    // or zero scrolls include it; with rows 3 to 8 visible and selectedIndex 8,
                    // the bar shows while scrolling up and hides while scrolling down.
                    if (dy < 0) {
                        if (layoutManager.findFirstVisibleItemPosition() <= mPresenter.selectedIndex
                            && layoutManager.findLastVisibleItemPosition() > mPresenter.selectedIndex
                        ) {
                            ll_my_rank.visibility = View.GONE
                            invisible_rank.visibility = View.GONE
                        } else {
                            ll_my_rank.visibility = View.VISIBLE
                            invisible_rank.visibility = View.VISIBLE
                        }
                    } else {
                        if (layoutManager.findLastVisibleItemPosition() >= mPresenter.selectedIndex
                            && layoutManager.findFirstVisibleItemPosition() <= mPresenter.selectedIndex
                        ) {
                            ll_my_rank.visibility = View.GONE
                            invisible_rank.visibility = View.GONE
                        } else {
                            ll_my_rank.visibility = View.VISIBLE
                            invisible_rank.visibility = View.VISIBLE
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Exposure is reported only once scrolling settles, passing the first and last
                // visible positions.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滚动
                    mPresenter.exposeRankItems(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
                }
            }
        })
    }

    private fun initStagePopup() {
        // Inflated with no parent because it becomes the PopupWindow's content instead of part of
        // the fragment layout.
        val contentView: View = this.layoutInflater.inflate(R.layout.popup_stage_list, null)

        stageAdapter = object : BaseRecyclerAdapter<RankStageItem>(mContext, R.layout.item_rank_stage_list, mPresenter.stageItems) {
            override fun convert(holder: ViewHolder, item: RankStageItem, position: Int) {
                holder.getView<TextView>(R.id.tv_stage_text).text = item.stageText
                // The row whose stage equals the presenter's stageName gets the highlight color
                // and the check icon; every other row gets the plain color and no check.
                holder.getView<TextView>(R.id.tv_stage_text).setTextColor(resources.getColor(
                    if (mPresenter.stageName == item.stage) R.color.c_ff2741 else R.color.c_333333))
                holder.getView<ImageView>(R.id.iv_stage_check).visibility =
                    if (mPresenter.stageName == item.stage) View.VISIBLE else View.GONE
                holder.convertView.setOnClickListener{
                    // loading is computed before stageName changes, so it compares against the old
                    // stage; picking the stage already selected leaves it false and the dismiss
                    // listener then skips the refresh.
                    mPresenter.loading = item.stage != mPresenter.stageName
                    mPresenter.stage = item.stageText
                    mPresenter.stageName = item.stage
                    stagePopup?.dismiss()
                }
            }
        }
        // Tapping the popup's root area closes it without touching the stage fields.
        contentView.rl_pop_root.setOnClickListener{
            stagePopup?.dismiss()
        }
        contentView.rcy_rank_stage_list.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        contentView.rcy_rank_stage_list.adapter = stageAdapter
        stagePopup = PopupWindow(mContext)
        stagePopup?.contentView = contentView
        stagePopup?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        stagePopup?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Outside taps also close the popup and run the dismiss listener below, the same as
        // choosing a row.
        stagePopup?.isOutsideTouchable = true
        stagePopup?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        // This runs on every dismiss, including outside taps. The list is redrawn so it reflects
        // the current stage, and the flag is cleared plus srl_refresh.autoRefresh() called only when a new
        // stage was chosen.
        stagePopup?.setOnDismissListener {
            mAdapter.notifyDataSetChanged()
            if (mPresenter.loading) {
                mPresenter.loading = false
                srl_refresh.autoRefresh()
            }
        }

    }

    private fun initEmpty() {

    }

    private fun showRuleDialog() {
        // Does nothing when the fragment has no activity, since activity is then null.
        activity?.supportFragmentManager?.let {
            RankRuleDialogFragment().show(it, "ruleDialog")
        }
    }

    override fun showContent() {
        // Called by the presenter once data is ready; updateMyRank runs last so it reads the
        // freshly loaded myRank.
        asl_tab_view.showContent()
        mAdapter.notifyDataSetChanged()
        updateMyRank()
    }

    override fun showStagePop() {
        Logger2.info("tanzy", "RankListTabFragment.showStagePop ${mPresenter.stageItems.size}")
        // Stage rows are redrawn first so the highlighted row matches the current stageName
        // whenever the popup opens.
        stageAdapter?.notifyDataSetChanged()
        if (stagePopup == null) {
            return;
        }
        // Anchors the popup to the list row tagged rank_time_select; findViewWithTag returns null
        // when no such row is currently attached.
        val target: View? = rcy_rank_list.findViewWithTag("rank_time_select")
        val screenWidth = DensityUtils.screenWidth(mContext)
        // Left offset that centers a 205dp-wide popup: on a 1080px screen at 3x density 205dp is
        // 615px, so x is (1080 - 615) / 2, 232 in integer math; the negative 10dp y offset lifts
        // the popup to overlap the anchor.
        val x = (screenWidth - DensityUtils.dpToPx(mContext, 205f)) / 2
        Logger2.info("tanzy", "RankListTabFragment.showStagePop ${screenWidth} ${stagePopup?.width} ${x}")
        stagePopup?.showAsDropDown(target, x, -DensityUtils.dpToPx(mContext, 10f))
    }

    private fun updateMyRank() {
        val rankRow = mPresenter.myRank
        // Missing row, user or bid hides both the pinned bar and invisible_rank; the two views are
        // toggled together everywhere in this class.
        if (rankRow == null || rankRow.user == null || rankRow.user?.bid.isNullOrEmpty()) {
            ll_my_rank.visibility = View.GONE
            invisible_rank.visibility = View.GONE
            return
        }
        // Non-VIP accounts never see the pinned bar, matching the same check in the scroll
        // listener.
        if (!SkeletonDI.appCmp().accountManager.isVip) {
            ll_my_rank.visibility = View.GONE
            invisible_rank.visibility = View.GONE
            return
        }

        // Picks the score that matches this tab; mod is null when rank is null, which is not 0, so
        // that case falls through to the ranking checks.
        val mod = when (rankType) {
            1 -> rankRow.rank?.starValue
            3 -> rankRow.rank?.tradeValue
            else -> rankRow.rank?.giftValue
        }

        if (mod == 0) {
            //0型，无上榜信息
            my_rank.findViewById<TextView>(R.id.tv_no_rank).visibility = View.VISIBLE
            my_rank.findViewById<ImageView>(R.id.iv_rank_pos_10s).visibility = View.GONE
            my_rank.findViewById<ImageView>(R.id.iv_rank_pos_1s).visibility = View.GONE
            my_rank.findViewById<ImageView>(R.id.iv_rank_pos_plus).visibility = View.GONE
        } else if (rankRow.ranking == "99+") {
            //99+型
            my_rank.findViewById<TextView>(R.id.tv_no_rank).visibility = View.GONE
            my_rank.findViewById<ImageView>(R.id.iv_rank_pos_10s).visibility = View.VISIBLE
            my_rank.findViewById<ImageView>(R.id.iv_rank_pos_1s).visibility = View.VISIBLE
            my_rank.findViewById<ImageView>(R.id.iv_rank_pos_10s).setImageResource(numRes[9])
            my_rank.findViewById<ImageView>(R.id.iv_rank_pos_1s).setImageResource(numRes[9])
            my_rank.findViewById<ImageView>(R.id.iv_rank_pos_plus).visibility = View.VISIBLE
        } else {
            //具体名次
            val rank = rankRow.ranking
            my_rank.findViewById<TextView>(R.id.tv_no_rank).visibility = View.GONE
            // A blank, non-numeric or out-of-range ranking falls back to 99, which shows two nines
            // without the plus sign. For example, "42" draws numRes[4] then numRes[2], and "7" hides
            // the tens digit and draws numRes[7] alone.
            val rankNumber = (if (!rank.isNullOrBlank() && (rank?.toIntOrNull() ?: -1) in 0..99) {
                rank.toInt()
            } else {
                99
            })
            my_rank.findViewById<ImageView>(R.id.iv_rank_pos_10s).visibility = if (rankNumber / 10 == 0) View.GONE else View.VISIBLE
            my_rank.findViewById<ImageView>(R.id.iv_rank_pos_1s).visibility = View.VISIBLE
            my_rank.findViewById<ImageView>(R.id.iv_rank_pos_10s).setImageResource(numRes[rankNumber / 10])
            my_rank.findViewById<ImageView>(R.id.iv_rank_pos_1s).setImageResource(numRes[rankNumber % 10])
            my_rank.findViewById<ImageView>(R.id.iv_rank_pos_plus).visibility = View.GONE
        }

        val imageLoader = SkeletonDI.appCmp().imageLoader
        val portraitUrl = rankRow.user?.getPortraitUrl(3)
        imageLoader.displayUrlWithOptions(portraitUrl, my_rank.findViewById<ImageView>(R.id.iv_user_head), DisplayOptions2.whiteBorderDefaultOptions())
        val user = rankRow.user
        my_rank.findViewById<TextView>(R.id.tv_user_name).text = user?.nickname
        // A null rank value prints as the text null before the suffix, since Kotlin string
        // templates render null that way.
        my_rank.findViewById<TextView>(R.id.tv_user_mark).text = when (rankType) {
            1 -> "${rankRow.rank?.starValue}星耀值"
            3 -> "${rankRow.rank?.tradeValue}交易值"
            else -> "${rankRow.rank?.giftValue}礼物值"
        }

        // The sponsor strip hides for a null or empty list; each of the three heads then shows
        // only when the list has at least that many entries, and entries past the third are
        // ignored, so two portraits show heads 1 and 2 and hide head 3.
        my_rank.findViewById<LinearLayout>(R.id.ll_sponsor).visibility =
            if (rankRow.rank?.threePortraits == null || rankRow.rank?.threePortraits?.isEmpty() == true) View.GONE else View.VISIBLE
        val threePortraits = rankRow.rank?.threePortraits
        if (threePortraits != null) {
            my_rank.findViewById<ImageView>(R.id.iv_sponsor_head_1).visibility = if (threePortraits.isNotEmpty()) View.VISIBLE else View.GONE
            if (threePortraits.size >= 1) {
                SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(threePortraits[0], my_rank.findViewById<ImageView>(R.id.iv_sponsor_head_1), DisplayOptions2.whiteBorderDefaultOptions())
            }
            my_rank.findViewById<ImageView>(R.id.iv_sponsor_head_2).visibility = if (threePortraits.size >= 2) View.VISIBLE else View.GONE
            if (threePortraits.size >= 2) {
                SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(threePortraits[1], my_rank.findViewById<ImageView>(R.id.iv_sponsor_head_2), DisplayOptions2.whiteBorderDefaultOptions())
            }
            my_rank.findViewById<ImageView>(R.id.iv_sponsor_head_3).visibility = if (threePortraits.size >= 3) View.VISIBLE else View.GONE
            if (threePortraits.size >= 3) {
                SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(threePortraits[2], my_rank.findViewById<ImageView>(R.id.iv_sponsor_head_3), DisplayOptions2.whiteBorderDefaultOptions())
            }
        }

        // Same test as the upward-scroll branch: hide when selectedIndex is visible but not the
        // last visible position, otherwise show, including when selectedIndex is outside the list
        // entirely.
        if (layoutManager.findFirstVisibleItemPosition() <= mPresenter.selectedIndex
            && layoutManager.findLastVisibleItemPosition() > mPresenter.selectedIndex
        ) {
            ll_my_rank.visibility = View.GONE
            invisible_rank.visibility = View.GONE
        } else {
            ll_my_rank.visibility = View.VISIBLE
            invisible_rank.visibility = View.VISIBLE
        }
    }

    override fun setLoading(loading: Boolean) {
        // false ends the pull-to-refresh animation; true switches the state layout to its loading
        // view and leaves srl_refresh alone.
        if (!loading) {
            srl_refresh.finishRefresh()
        } else {
            asl_tab_view.showLoading()
        }
    }

    override fun showLoadingFailed() {

    }

    // The retry handler shows loading first, then repeats the same list and stage loads as the
    // first start, using the current stageName.
    override fun showLoginPrompt() = asl_tab_view.setNetworkErrorEmptyStatus(View.OnClickListener {
        setLoading(true)
        mPresenter.loadRankList(rankType, mPresenter.stageName)
        mPresenter.loadRankStages(rankType)
    })

    // Passes the error code to the state layout; retry behaves the same as in showLoginPrompt.
    override fun showError(code: Int) = asl_tab_view.showError(code, View.OnClickListener {
        setLoading(true)
        mPresenter.loadRankList(rankType, mPresenter.stageName)
        mPresenter.loadRankStages(rankType)
    })

    override fun onDestroyView() {
        // The fragment and its layoutManager field outlive the view, and a LinearLayoutManager can
        // belong to only one RecyclerView at a time, so it is detached here to let a recreated
        // list attach it again.
        rcy_rank_list.layoutManager = null
        super.onDestroyView()
    }
}
