/*
 * Shows one tab of a contribution rank list. It reads rankType and bid from its arguments and
 * fills a RecyclerView from the presenter's items through a multi-type adapter.
 * ContributeRankListPresenter loads the data and reports back through the RankListTabView
 * callbacks. showContent redraws the list and a pinned "my rank" bar, which is hidden whenever the
 * user's own row at myRankPosition is on screen and is re-checked on every scroll. Pull-to-refresh
 * and the retry actions reload the presenter's current page, and a tab selected inside a delegate
 * changes that page and triggers a refresh.
 */
package unnamed

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.renvilin.ranklistlib.R
import com.privetix.usercenter.person.entity.ContributeRankListItemBean
import kotlinx.android.synthetic.main.fragment_contribute_rank_list_tab.*

class ContributeRankListTabFragment : BaseFragment(), RankListTabView {

    // Created lazily and attached in onCreate, so it has its view before onViewCreated starts the
    // first load.
    private val mPresenter by lazy {
        ContributeRankListPresenter()
    }

    // Kept as a field because the scroll listener and updateMyRankView both use it to find the
    // first and last visible positions.
    private val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)

    private val mAdapter: MultiItemTypeAdapter<ContributeRankListItemBean>  by lazy {
        // The adapter is given the presenter's items list, so notifyDataSetChanged in showContent
        // shows whatever the presenter has put into that list.
        MultiItemTypeAdapter<ContributeRankListItemBean>(mContext, mPresenter.items)
    }

    // Selects which value the bar shows: 1 for star value, 2 for gift value and 3 for trade value.
    // It is also passed to every delegate.
    private var rankType = 1

    private var bid = ""

    // initViews runs on each view creation, but the lazy adapter lives as long as the fragment, so
    // this flag stops the four delegates from being registered twice.
    private var delegatesAdded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(presenterManager, this)
    }

    companion object Factory {
        /**
         * The values stored here are read back in onCreateView. Without arguments the fragment
         * falls back to rank type 1 and an empty bid.
         */
        fun newInstance(rankType: Int, bid: String): ContributeRankListTabFragment {
            val bundle = Bundle()
            bundle.putInt("rankType", rankType)
            bundle.putString("bid", bid)
            val fragment = ContributeRankListTabFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {
        val view = inflater.inflate(R.layout.fragment_contribute_rank_list_tab,container,false)
        rankType = arguments?.getInt("rankType")?: 1
        bid = arguments?.getString("bid")?:""
        return view
    }

    // One listener is shared by all four delegates.
    private val itemListener = object : RankTabListener {
        override fun onTabSelected(page: Int) {
            // The page is set first because autoRefresh fires the refresh listener, which loads
            // mPresenter.page.
            mPresenter.page = page
            srl_refresh.autoRefresh()
        }

        override fun onRankTypeChanged(bid: String) {

        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The first load runs after initViews, so the presenter's callbacks find the list and
        // refresh layout already set up.
        mPresenter.loadContributeRank(rankType, mPresenter.page, bid)
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        rcy_rank_list.layoutManager = layoutManager

        if (!delegatesAdded) {
            mAdapter.addItemViewDelegate(ContributeTimeDelegate(rankType, itemListener))
            mAdapter.addItemViewDelegate(ContributeTopThreeDelegate(rankType, itemListener))
            mAdapter.addItemViewDelegate(ContributeRankItemDelegate2(rankType, itemListener))

            mAdapter.addItemViewDelegate(ContributeEmptyItemDelegate(rankType, itemListener))
            delegatesAdded = true
        }
        rcy_rank_list.adapter = mAdapter

        srl_refresh.setEnableAutoLoadMore(true)
        // Only pull-to-refresh is active. The data is never paged by load-more.
        srl_refresh.setEnableLoadMore(false)
        srl_refresh.setOnRefreshListener {
            mPresenter.loadContributeRank(rankType, mPresenter.page, bid)
        }

        rcy_rank_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Logger2.info("rank_debug", "RankListTabFragment.onScrolled dy == $dy")
                val myData = mPresenter.currentUser
                // With no current user, or a user without a bid, there is no row to track, so the
                // bar stays hidden.
                if (myData == null || myData.user?.bid.isNullOrEmpty()) {
                    ll_my_rank.visibility = View.GONE
                    invisible_rank.visibility = View.GONE
                } else {
                    // Scrolling up (dy < 0) counts the row as visible only if it sits before the
                    // last visible position, while scrolling down also counts the last position.
                    // For example, with first=3, last=10 and myRankPosition=10, the bar shows when
                    // scrolling up and hides when scrolling down.
                    if (dy < 0) {
                        if (layoutManager.findFirstVisibleItemPosition() <= mPresenter.myRankPosition
                                && layoutManager.findLastVisibleItemPosition() > mPresenter.myRankPosition) {
                            ll_my_rank.visibility = View.GONE
                            invisible_rank.visibility = View.GONE
                        } else {
                            ll_my_rank.visibility = View.VISIBLE
                            invisible_rank.visibility = View.VISIBLE
                        }
                    } else {
                        if (layoutManager.findLastVisibleItemPosition() >= mPresenter.myRankPosition
                                && layoutManager.findFirstVisibleItemPosition() <= mPresenter.myRankPosition) {
                            ll_my_rank.visibility = View.GONE
                            invisible_rank.visibility = View.GONE
                        } else {
                            ll_my_rank.visibility = View.VISIBLE
                            invisible_rank.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })

    }

    override fun showContent(){
        asl_tab_view.showContentView()
        mAdapter.notifyDataSetChanged()
        updateMyRankView()
    }

    /**
     * 刷新底部"我的排名"栏
     */
    private fun updateMyRankView() {
        val myData = mPresenter.currentUser
        if (myData == null || myData.user?.bid.isNullOrEmpty()) {
            ll_my_rank.visibility = View.GONE
            invisible_rank.visibility = View.GONE
        } else {
            val imageLoader = SkeletonDI.appCmp().imageLoader()
            imageLoader.displayUrlWithOptions(myData.user?.getPortraitUrl(3),
                    my_rank.findViewById<View>(R.id.iv_user_head),
                    DisplayOptions2.borderedCircleOptions(mContext, 1f, "#1A000000"))
            my_rank.findViewById<TextView>(R.id.tv_user_name).text = myData.user?.nickname
            my_rank.setBackgroundResource(R.drawable.rank_list_bg_contribute_my_item)
            // An unknown rankType falls back to the star value label, the same as type 1.
            my_rank.findViewById<TextView>(R.id.tv_user_mark).text = when (rankType) {
                1 -> {
                    "${myData.rank?.starValue}星耀值"
                }
                2 -> {
                    "${myData.rank?.giftValue}礼物值"
                }
                3 -> {
                    "${myData.rank?.tradeValue}交易值"
                }
                else -> {
                    "${myData.rank?.starValue}星耀值"
                }
            }
            // A value of 0 for the selected type shows 未上榜 instead of the ranking. An unknown
            // rankType yields 0, so it always shows 未上榜. A null value is not equal to 0, so it
            // shows myData.ranking.
            my_rank.findViewById<TextView>(R.id.tv_rank_pos).text = if ((when (rankType) {
                        1 -> {
                            myData.rank?.starValue
                        }
                        2 -> {
                            myData.rank?.giftValue
                        }
                        3 -> {
                            myData.rank?.tradeValue
                        }
                        else -> {
                            0
                        }
                    }) == 0) {
                "未上榜"
            } else {
                myData.ranking.toString()
            }
            // This uses the same visibility test as the upward-scroll branch, so the bar is
            // correct before any scrolling happens.
            if (layoutManager.findFirstVisibleItemPosition() <= mPresenter.myRankPosition
                    && layoutManager.findLastVisibleItemPosition() > mPresenter.myRankPosition) {
                ll_my_rank.visibility = View.GONE
                invisible_rank.visibility = View.GONE
            } else {
                ll_my_rank.visibility = View.VISIBLE
                invisible_rank.visibility = View.VISIBLE
            }
        }
    }

    override fun setLoading(loading:Boolean){
        // false ends the refresh animation, and true switches the state layout back to its content
        // view.
        if (!loading) {
            srl_refresh.finishRefresh()
        }else{
            asl_tab_view.showContentView()
        }
    }

    override fun showError(errorType: Int) {
        // Retry shows the content view again and reloads the same page.
        asl_tab_view.setErrorStatus(errorType) {
            setLoading(true)
            mPresenter.loadContributeRank(rankType, mPresenter.page, bid)
        }
    }

    override fun showEmpty() {
        asl_tab_view.setNetworkErrorEmptyStatus { //没有数据的重试
            setLoading(true)
            mPresenter.loadContributeRank(rankType, mPresenter.page, bid)
        }
    }

    override fun onDestroyView() {
        // A LayoutManager can be attached to only one RecyclerView, and this one outlives the
        // view. Detaching it here lets initViews attach it to the next view.
        rcy_rank_list.layoutManager = null
        super.onDestroyView()
    }

}
