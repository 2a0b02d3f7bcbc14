/*
 * Shows one tab of special-care relationships, chosen by curTab, with pull-to-refresh and
 * load-more. After each result it tells a StateChangeListener whether the tab is empty.
 * initRecyclerView hands the adapter the presenter's intimates list, so showList edits that list
 * and then notifies the adapter, while showIntimates assigns to or appends to the adapter's own
 * data. Tab TAB_MY_CARE maps to query type 1 and every other tab to type 2, for first loads and
 * load-more alike. The presenter reports progress through setLoading, setEmpty, setError and the
 * other IntimateView methods, which switch layout_all_status between loading, empty, error and
 * content views.
 */
package unnamed

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.Intimate
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_special_care_list_tab.*

/**
 * <pre>
 *     desc   : 特别关心列表Fragment
 * </pre>
 */
class SpecialCareListFragment : BaseListFragment(),IntimateView {

    // Tab ids passed to newInstance and stored under KEY_CUR_TAB.
    companion object {
        // 我关心的
        const val TAB_MY_CARE = 0
        // 关心我的
        const val TAB_CARE_ME = 1

        const val KEY_CUR_TAB = "cur_tab"

        const val TYPE_REFRESH = 1

        const val TYPE_LOAD_MORE = 1

        const val TYPE_RETRY = 2



        /**
         * curTab goes into the arguments bundle, while the listener is kept only on the instance.
         */
        fun newInstance(curTab: Int, listener: StateChangeListener): SpecialCareListFragment {

            val fragment = SpecialCareListFragment()
            fragment.listener = listener
            val args = Bundle()
            args.putInt(KEY_CUR_TAB, curTab)
            fragment.arguments = args
            return fragment
        }
    }


    // Falls back to TAB_MY_CARE when the arguments or the key are missing.
    private val curTab: Int by lazy {
        arguments?.getInt(KEY_CUR_TAB, 0) ?: 0
    }
    // Last known emptiness, sent to the listener together with curTab; it starts as true before
    // any data arrives.
    private var listEmpty = true

    private var listener: StateChangeListener? = null
    private val mAdapter: MultiItemTypeAdapter<Intimate> by lazy {
        MultiItemTypeAdapter<Intimate>(context, mutableListOf()).also {
            it.addItemViewDelegate(SpecialCareNormalDelegate())
        }
    }
    // Built on first use and attached with this fragment as its view.
    private val mPresenter:SpecialCarePresenter by lazy {
        SpecialCarePresenter().also {
            it.attachView(getLifecycleDispatcher(),this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_special_care_list_tab, container, false)
    }

    // The adapter and the refresh listeners are set up before the first load, so the first results
    // have somewhere to land.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initRefreshLayout()
        loadInitialData()
    }
    private fun initRecyclerView() {
        ptr_recycler_view_list.layoutManager = LinearLayoutManager(context)
        ptr_recycler_view_list.adapter = mAdapter
        // Shares the presenter's list with the adapter before the first load.
        mAdapter.data = mPresenter.intimates
    }

    private fun initRefreshLayout() {
        // Load-more calls refreshIntimates with the same arguments as the first load: type 1 for
        // the my-care tab and 2 otherwise, with 1 as the second value.
        ptr_recycler_view_refresh.setOnLoadMoreListener(OnLoadMoreListener{
            when (curTab) {
                TAB_MY_CARE -> mPresenter.refreshIntimates(1, 1)
                else -> mPresenter.refreshIntimates(2, 1)
            }
        })
        // Pull-to-refresh re-runs the first load.
        ptr_recycler_view_refresh.setOnRefreshListener(OnRefreshListener {
            loadInitialData()
        })
    }

    private fun loadInitialData() {
        when (curTab) {
            TAB_MY_CARE -> mPresenter.loadIntimates(1, 1)
            else -> mPresenter.loadIntimates(2, 1)
        }
    }

    // Emptiness is judged from this batch alone, so an empty load-more page reports the tab as
    // empty even if earlier rows remain.
    override fun showIntimates(list: List<Intimate>, isLoadMore: Boolean) {
        listEmpty =  list.isEmpty()
        if (listener != null) {
            listener!!.onTabStateChanged(listEmpty, curTab)
        }
        // Load-more appends to the adapter's current list and ends both indicators. A first load
        // swaps the list and leaves the indicators to setLoading(false).
        if (isLoadMore){
            mAdapter.data.addAll(list)
            ptr_recycler_view_refresh.finishLoadMore()
            ptr_recycler_view_refresh.finishRefresh()
            mAdapter.notifyDataSetChanged()

        }else{
            mAdapter.data = list
            mAdapter.notifyDataSetChanged()
        }
    }

    // While a pull-to-refresh is running, the full-screen loading view is skipped and the refresh
    // header is the only indicator. Clearing the loading state restores content and ends both
    // indicators.
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            layout_all_status?.let {
                if (ptr_recycler_view_refresh.state != RefreshState.Refreshing) {
                    layout_all_status.showLoadingView()
                }
            }
        } else {
            layout_all_status?.showContentView()
            ptr_recycler_view_refresh.finishLoadMore()
            ptr_recycler_view_refresh.finishRefresh()
        }
    }

    // Always marks the tab empty and notifies the listener; the empty placeholder appears only
    // when isLoadMore is true, and otherwise content stays.
    override fun setEmpty(isLoadMore: Boolean) {
        listEmpty = true
        if (listener != null) {
            listener!!.onTabStateChanged(listEmpty, curTab)
        }

        if (isLoadMore) {
            layout_all_status?.run {

                layout_all_status.showEmpty(R.drawable.search_empty, "你暂无特别关心用户")
            }
        } else {
            layout_all_status?.showContentView()
        }

    }

    // When isLoadMore is true, shows a network-error state whose click re-runs loadInitialData;
    // otherwise shows content.
    override fun setError(isLoadMore: Boolean) {
        if (isLoadMore) {
            layout_all_status?.run {
                layout_all_status.setNetworkErrorEmptyStatus(View.OnClickListener { loadInitialData() })
            }
        } else {
            layout_all_status?.showContentView()
        }
    }

    // When isLoading is true, count is passed to showErrorView as its code, with a retry on click.
    override fun setCount(isLoading: Boolean, count: Int) {
        if (isLoading) {
            layout_all_status?.run {
                layout_all_status.showErrorView(count, View.OnClickListener { loadInitialData() })
            }
        } else {
            layout_all_status?.showContentView()
        }

    }

    // Ignores isLoading and always ends load-more with the no-more-data state.
    override fun setRefreshing(isLoading: Boolean) {
        ptr_recycler_view_refresh.finishLoadMoreWithNoMoreData()
    }

    // Shows a warning title that ends with the count in parentheses, for example (3) when count is
    // 3.
    override fun setEmptyWithCount(isEmpty: Boolean, count: Int) {
        if (isEmpty) {
            layout_all_status.setWarningTitle("刷新失败，请稍候再试($count)")
        } else {
            layout_all_status.showContentView()
        }
    }

    // Works on the presenter's stored list, not the adapter's. Load-more appends the given items,
    // and a null list adds nothing.
    override fun showList(intimates: List<Intimate>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            mPresenter.intimates.addAll(intimates ?: emptyList())
        } else {
            // drop the stored items whose bid and toBid both match a given item
            val deleteList = mutableListOf<Intimate>()
            // Nested scan over given and stored items: with 2 given and 5 stored items, that is 10
            // comparisons. An old item matched by two given items is listed twice, which removeAll
            // tolerates.
            intimates?.forEach { newItem ->
                mPresenter.intimates.forEach { oldItem ->
                    if (newItem.intimate.bid == oldItem.intimate.bid && newItem.intimate.toBid == oldItem.intimate.toBid) {
                        deleteList.add(oldItem)
                    }
                }
            }
            if (!deleteList.isEmpty()) {
                mPresenter.intimates.removeAll(deleteList)
            }
        }
        // Redraws, recomputes emptiness from the whole stored list, and then reports it through
        // refresh.
        mAdapter.notifyDataSetChanged()
        listEmpty = mPresenter.intimates.isEmpty()
        refresh()
    }

    // Reports the cached listEmpty for this tab; no data is reloaded.
    override fun refresh() {
        listener?.apply {
            onTabStateChanged(listEmpty, curTab)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Implemented by the host to learn whether a tab has rows; tab is this fragment's curTab.
    interface StateChangeListener {
        /**
         * 列表状态改变
         */
        fun onTabStateChanged(empty: Boolean, tab: Int)
    }
}
