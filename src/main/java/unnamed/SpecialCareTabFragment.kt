/*
 * Shows one tab of special-care entries in a pull-to-refresh list, loading data through a
 * SpecialCarePresenter and reporting the user's picks to an IntimateCallback. newInstance stores
 * the tab in the arguments and turns addType into a mode, and both are passed to every presenter
 * load. The adapter is given the presenter's intimates list, and the presenter calls back through
 * the IntimateView methods. On each showIntimates, entries matching a cached JSON list by bid and
 * toBid are marked selected. onSelect then gathers every selected entry and sends the whole set
 * with the tab.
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
import kotlinx.android.synthetic.main.fragment_special_care_list_tab.*

class SpecialCareTabFragment : BaseFragment(), SpecialCareManagerDelegate.OnSpecialCareSelectListener, IntimateView {
    companion object Factory {
        const val TAB_ACTIVE = 0
        const val TAB_PASSIVE = 1
        const val KEY_CUR_TAB = "cur_tab"
        const val LOAD_REFRESH = 1
        const val LOAD_MORE = 2
        /**
         * Only the tab goes into the arguments Bundle; listener and mode are plain fields set on
         * the new instance.
         */
        fun newInstance(tab: Int, addType: Int, listener: IntimateCallback): SpecialCareTabFragment {
            val fragment = SpecialCareTabFragment()
            fragment.listener = listener
            // -1 selects the "add" caches, 1 the "manager" caches
            if (addType == 1) {
                fragment.mode = -1
            } else {
                fragment.mode = 1
            }
            val args = Bundle()
            args.putInt(KEY_CUR_TAB, tab)
            fragment.arguments = args
            return fragment
        }
    }

    // Rebuilt from scratch on each onSelect, so it holds only the entries that are selected at
    // that moment.
    private val selectedItems = arrayListOf<Intimate>()
    private var listener: IntimateCallback? = null
    private var mode = 1
    // Read lazily from the arguments; if the arguments or the key are missing, the tab is
    // TAB_ACTIVE (0).
    private val curTab by lazy { arguments?.getInt(KEY_CUR_TAB, 0) ?: 0 }
    // Created on first access, which is in setupRecyclerView, and attached with this fragment as
    // its view.
    private val mPresenter: SpecialCarePresenter by lazy {
        val p = SpecialCarePresenter()
        p.attachView(getLifecycleDispatcher(), this)
        return@lazy p
    }
    // Has a single delegate, with this fragment as its selection listener through onSelect.
    private val mAdapter: MultiItemTypeAdapter<Intimate> by lazy {
        val adapter = MultiItemTypeAdapter<Intimate>(context, mutableListOf())
        adapter
            .addItemViewDelegate(SpecialCareManagerDelegate()
                .withAction(this))
        return@lazy adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_special_care_list_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupRefreshListeners()
        loadData()
    }

    private fun setupRecyclerView() {
        ptr_recycler_view_list.layoutManager = LinearLayoutManager(context)
        ptr_recycler_view_list.adapter = mAdapter

        // The adapter gets the presenter's intimates list, while showIntimates and onSelect read
        // mPresenter.intimates directly.
        mAdapter.data = mPresenter.intimates
    }

    private fun setupRefreshListeners() {
        // The active tab passes LOAD_REFRESH as the first argument and the passive tab passes
        // LOAD_MORE, the same tab-based choice that loadData makes.
        ptr_recycler_view_refresh.setOnRefreshListener {
            if (curTab == TAB_ACTIVE) {
                mPresenter.refreshIntimates(LOAD_REFRESH, mode)
            } else {
                mPresenter.refreshIntimates(LOAD_MORE, mode)
            }
        }

        // Load-more goes through loadData, while pull-to-refresh calls refreshIntimates.
        ptr_recycler_view_refresh.setOnLoadMoreListener { loadData() }
    }

    fun loadData() {
        if (curTab == TAB_ACTIVE) {
            mPresenter.loadIntimates(LOAD_REFRESH, mode)
        } else {
            mPresenter.loadIntimates(LOAD_MORE, mode)
        }
    }

    // When refresh is true, both the refresh and the load-more indicators are ended; selection
    // marks are applied to mPresenter.intimates.
    override fun showIntimates(intimates: List<Intimate>, refresh: Boolean) {
        if (refresh) {
            ptr_recycler_view_refresh.finishRefresh()
            ptr_recycler_view_refresh.finishLoadMore()
        }
        // Picks one of four caches by tab and mode, for example passive tab with mode -1 gives
        // special_care_add_passive_cache.
        val cacheKey: String
        if (curTab == TAB_ACTIVE) {
            cacheKey = if (mode == -1) "special_care_add_active_cache" else "special_care_manager_active_cache"
        } else {
            cacheKey = if (mode == -1) "special_care_add_passive_cache" else "special_care_manager_passive_cache"
        }
        val cacheJson = SkeletonDI.appCmp().preferences().getString(cacheKey, "")
        // A missing or empty cache leaves every selection flag unchanged.
        if (cacheJson.isNullOrEmpty()) {
        } else {
            val cachedList = SkeletonDI.appCmp().jsonParser().fromJson(cacheJson, IntimateListToken())
            if (cachedList != null && cachedList.isNotEmpty()) {
                // An entry matches when both bid and toBid are equal; a match only sets isSelect
                // to true and never clears it.
                mPresenter.intimates.forEach { onlineIntimate ->
                    cachedList.forEach { cacheIntimate ->
                        if (onlineIntimate.intimate.bid == cacheIntimate.intimate.bid
                            && onlineIntimate.intimate.toBid == cacheIntimate.intimate.toBid
                            ) {
                            onlineIntimate.isSelect = true
                        }
                    }
                }
            }
        }
        // Redraws every row so that newly set selection flags show.
        mAdapter.notifyDataSetChanged()
    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            // The loading overlay is skipped while the pull-to-refresh header is already
            // refreshing.
            if (layout_all_status != null && ptr_recycler_view_refresh.state != RefreshState.Refreshing) {
                layout_all_status!!.showLoading()
            }
        } else {
            layout_all_status?.showContent()
            ptr_recycler_view_refresh.finishRefresh()
            ptr_recycler_view_refresh.finishLoadMore()
        }
    }

    override fun setEmpty(empty: Boolean) {
        if (empty) {
            if (layout_all_status != null) {
                layout_all_status!!.showEmpty(R.drawable.search_empty, "你暂无特别关心用户")
                layout_all_status!!.showEmpty(R.drawable.search_empty, "你暂无特别关心用户", "需你与对方的守护等级在Lv3以上才能添加设置哦")

            }
        } else {
            layout_all_status?.showContent()
        }
    }

    override fun onSelect(item: Intimate) {
        // Redraws only the tapped row, found by its index in the presenter's list.
        mAdapter.notifyItemChanged(mPresenter.intimates.indexOf(item))
        selectedItems.clear()
        // Collects every entry with isSelect set, so the listener always receives the full current
        // selection together with curTab.
        mPresenter.intimates.forEach {
            if (it.isSelect) {
                selectedItems.add(it)
            }
        }
        listener?.onIntimates(selectedItems, curTab)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun setError(error: Boolean) {
        if (error) {
            if (layout_all_status != null) {
                // The retry action runs loadData again.
                layout_all_status!!.setNetworkErrorEmptyStatus(View.OnClickListener { loadData() })
            }
        } else {
            layout_all_status?.showContent()
        }
    }

    override fun setCount(show: Boolean, count: Int) {
        if (show) {
            if (layout_all_status != null) {
                layout_all_status!!.showError(count, View.OnClickListener { loadData() })
            }
        } else {
            layout_all_status?.showContent()
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Passing true tells the refresh layout that there is no more data to load.
        ptr_recycler_view_refresh.setNoMoreData(refreshing)
    }

    override fun setEmptyWithCount(show: Boolean, count: Int) {
        if (show) {
            // The count is shown in parentheses at the end of the warning title.
            layout_all_status.setWarningTitle("刷新失败，请稍候再试($count)")
        } else {
            layout_all_status.showContent()
        }
    }
}
