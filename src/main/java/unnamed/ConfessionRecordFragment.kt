/*
 * Shows one tab of confession records, either the accepter tab or the sender tab, in a vertical
 * list with pull-to-refresh and load-more. The tab id is stored in the arguments by newInstance
 * and read back in onViewCreated. The presenter is attached in onCreate. onViewCreated then sets
 * up the list, listeners and item delegate and requests the first page. The presenter answers
 * through the view callbacks below, which fill the adapter and switch the status layout between
 * loading, normal, error and empty states.
 */
package unnamed

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.ProfessInfoDataEntity
import kotlinx.android.synthetic.main.fragment_confession_record.*

class ConfessionRecordFragment : BaseFragment(), ProfessInfoView {
    private val mPresenter by lazy {
        ProfessCategoryPresenter()
    }

    private val mAdapter by lazy {
        MultiItemTypeAdapter(mContext, ArrayList<ProfessInfoDataEntity>())
    }
    // Stays ACCEPTER_TAB until onViewCreated reads the arguments. The click handler and both page
    // loaders branch on it.
    private var tabType = ACCEPTER_TAB
    private val mLinearLayoutManager by lazy {
        LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached here so the presenter already has its view when onViewCreated calls
        // loadInitialPage.
        mPresenter.attachView(getLifecycleDispatcher(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_confession_record, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there are no arguments or no TAB_KEY entry, the tab falls back to ACCEPTER_TAB.
        tabType = arguments?.getInt(TAB_KEY, ACCEPTER_TAB) ?: ACCEPTER_TAB

        initViews()
    }

    private fun initViews() {
        initRecyclerView()
        initRefreshListeners()
        initDelegates()
        //请求数据
        loadInitialPage()
    }

    private fun initRecyclerView() {
        rcy_confession_list.layoutManager = mLinearLayoutManager
        rcy_confession_list.adapter = mAdapter
        layout_all_status.setAllStatusBackground(0)
        mAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.ItemClickCallback<ProfessInfoDataEntity> {
            override fun onItemClick(holder: ViewHolder?, position: Int, item: ProfessInfoDataEntity) {
                // The tab decides whose bid opens the user-center screen: the accepter's on
                // ACCEPTER_TAB, the sender's on SENDER_TAB. Any other value ignores the tap.
                when(tabType) {
                    ACCEPTER_TAB -> activity?.startActivity(SkeletonDI.appCmp().userCenterMod().buildIntentByTag(activity, item.accepter.bid))
                    SENDER_TAB -> activity?.startActivity(SkeletonDI.appCmp().userCenterMod().buildIntentByTag(activity, item.sender.bid))
                }
            }
        })
    }

    private fun initRefreshListeners() {
        smart_refresh.setOnRefreshListener(OnRefreshListener { loadInitialPage() })
        smart_refresh.setOnLoadMoreListener(OnLoadMoreListener { loadNextPage() })
        // Returning true consumes every touch on the status layout, so touches on it do not pass
        // through.
        layout_all_status.setOnTouchListener { v, event -> true }
    }

    private fun initDelegates() {
        mAdapter.addItemViewDelegate(ConfessionWallDelegate2(null))
    }

    private fun loadInitialPage() {
        when (tabType) {
            // The presenter gets the tab minus 100, so 101 becomes 1 and 102 becomes 2. A tab
            // outside these two values sends no request.
            ACCEPTER_TAB -> mPresenter.loadFirstPage(tabType - 100)
            SENDER_TAB -> mPresenter.loadFirstPage(tabType - 100)
        }
    }

    private fun loadNextPage() {
        when (tabType) {
            ACCEPTER_TAB -> mPresenter.loadNextPage(tabType - 100)
            SENDER_TAB -> mPresenter.loadNextPage(tabType - 100)
        }
    }

    override fun showProfessInfo(entities: MutableList<ProfessInfoDataEntity>) {
        mAdapter.setData(entities)
    }

    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            layout_all_status?.setLoadingStatus()
        } else {
            layout_all_status?.setNormalStatus()
            // Both indicators are closed because either a refresh or a load-more may have started
            // the request.
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
        }
    }

    // When show is true, the network-error state is shown with a retry that reloads the first
    // page. When false, the normal state returns and a toast is shown.
    override fun showPage(show: Boolean, page: Int) {
        if (show) {
            if (layout_all_status != null) {
                layout_all_status?.setNetworkErrorEmptyStatus({ loadInitialPage() })
            }
        } else {
            layout_all_status?.setNormalStatus()
            SkeletonDI.appCmp().toastManager().show("当前网络不可用")
        }
    }

    override fun showError(show: Boolean, code: Int, msg: String?) {
        if (show) {
            if (layout_all_status != null) {
                // The retry callback restarts from the first page, not the next one.
                layout_all_status.setLoadErrorStatus(code, { loadInitialPage() })
            }
        } else {
            layout_all_status?.setNormalStatus()
        }
    }

    override fun showEmpty(show: Boolean) {
        // While this is true, the refresh layout reports no more data for further load-more.
        smart_refresh.setNoMoreData(show)
    }

    override fun showFooter(show: Boolean) {
        if (show) {
            // When show is true, the empty state replaces the list area.
            layout_all_status?.setEmptyStatus()
        } else {
            layout_all_status?.setNormalStatus()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val TAB_KEY = "cur_tab"
        private const val ACCEPTER_TAB = 101
        private const val SENDER_TAB = 102

        /**
         * These expose the private tab ids so callers can pass them to newInstance.
         */
        fun getAccepterTab(): Int = ACCEPTER_TAB
        fun getSenderTab(): Int = SENDER_TAB

        /**
         * Stores the tab under TAB_KEY in a fresh argument bundle, which onViewCreated reads back.
         */
        fun newInstance(tab: Int): ConfessionRecordFragment {
            val bundle = Bundle()
            bundle.putInt(TAB_KEY, tab)
            val confessionRecordFragment = ConfessionRecordFragment()
            confessionRecordFragment.arguments = bundle
            return confessionRecordFragment
        }
    }
}
