/*
 * Shows one tab of the user's backpack gifts as a three-column grid with pull-to-refresh but no
 * paging. The tab index comes from the arguments written by newInstance. It chooses between the
 * presenter's backpack and invalid-gift loads, and it hides the ranking link on the invalid tab.
 * The presenter is attached lazily to the fragment's lifecycle dispatcher and delivers complete
 * lists through showBackpackGifts. The status callbacks switch the status layout between loading,
 * content, empty and error. onViewCreated sets up the grid and listeners before the first request.
 */
package unnamed

import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.GiftMyBackpackListEntity
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.fragment_mine_package_gift_list_tab.*

/**
 * @Description: 个人背包页二级页 Fragment
 */
class MinePackageGiftListFragment : BaseFragment() , BackpackGiftView {

    // Created and attached on first access, which happens in requestInitialData at the end of
    // onViewCreated.
    private val mPresenter: BackpackGiftPresenter by lazy {
        BackpackGiftPresenter().apply {
            attachView(this@MinePackageGiftListFragment.getLifecycleDispatcher(), this@MinePackageGiftListFragment)
        }
    }

    // Read once from the arguments. Missing arguments or a missing key give 0, which is TAB_VALID.
    private val mCurTab: Int by lazy {
        arguments?.getInt(curTabKey, 0) ?: 0;
    }

    companion object Factory {
        const val TAB_VALID = 0
        const val TAB_INVALID = 1

        /**
         * Must match the key read by mCurTab.
         */
        private var curTabKey: String = "cur_tab"

        fun newInstance( curTab: Int): MinePackageGiftListFragment {
            val fragment = MinePackageGiftListFragment()
            val bundle = Bundle()
            bundle.putInt(curTabKey, curTab)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Starts empty. A single delegate renders every grid cell.
    private val mAdapter: MultiItemTypeAdapter<GiftMyBackpackListEntity> by lazy {
        MultiItemTypeAdapter<GiftMyBackpackListEntity>(context, mutableListOf<GiftMyBackpackListEntity>()).apply {
            addItemViewDelegate(MyBackpackGiftDelegate())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine_package_gift_list_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupListeners()
        requestInitialData()
    }

    private fun setupRecyclerView() {
        // Only the invalid tab hides the link. setupListeners still attaches its click handler,
        // but the hidden view cannot be tapped.
        if(mCurTab == TAB_INVALID) {
            tv_invalidate_gift.apply {
                visibility = View.GONE
            }
        }
        // Three cells per row.
        ptr_recycler_view_list.layoutManager = GridLayoutManager(context, 3)
        ptr_recycler_view_list.adapter = mAdapter
    }

    private fun setupListeners() {
        // Only refresh is wired, so every load fetches the full list.
        ptr_recycler_view_refresh.setOnRefreshListener(OnRefreshListener { requestInitialData() })
        tv_invalidate_gift.setOnClickListener{
            GiftMod().showGiftRanking(requireContext())
        }
    }

    private fun requestInitialData() {
        // Values other than the two tabs load the backpack gifts, like TAB_VALID.
        when(mCurTab) {
            TAB_INVALID -> mPresenter.loadInvalidGifts()
            TAB_VALID -> mPresenter.loadBackpackGifts()
            else -> mPresenter.loadBackpackGifts()
        }
    }

    // Each delivery replaces everything. For example, 9 gifts followed by a reload of 6 leaves 6.
    override fun showBackpackGifts(entityList: List<GiftMyBackpackListEntity>) {
        mAdapter.replaceData(entityList)
        mAdapter.notifyDataSetChanged()
    }

    // Suppresses the full-screen loader while the pull-to-refresh header is active. When loading
    // ends, content is shown and both indicators are closed.
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            if (layout_all_status != null &&
                    !(ptr_recycler_view_refresh.state == RefreshState.Refreshing)) {
                layout_all_status.showLoading()
            }
        } else {
            if (layout_all_status != null) {
                layout_all_status.showContent()
            }
            ptr_recycler_view_refresh.finishRefresh()
            ptr_recycler_view_refresh.finishLoadMore()
        }
    }

    override fun setEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            if (layout_all_status != null) {
                // Uses the status layout's default empty screen, with no tab-specific text.
                layout_all_status.showEmpty()
            }
        } else {
            if (layout_all_status != null) {
                layout_all_status.showContent()
            }
        }
    }

    override fun setNetworkError(hasNetworkError: Boolean) {
        if (hasNetworkError) {
            if (layout_all_status != null) {
                // The retry click runs the same load as the first request.
                layout_all_status.setNetworkErrorEmptyStatus(View.OnClickListener { requestInitialData() })
            }
        } else {
            if (layout_all_status != null) {
                layout_all_status.showContent()
            }
        }
    }

    override fun setLoadError(hasError: Boolean, errorCode: Int) {
        if (hasError) {
            if (layout_all_status != null) {
                layout_all_status.showError(errorCode, View.OnClickListener {
                    requestInitialData()
                })
            }
        } else {
            if (layout_all_status != null) {
                layout_all_status.showContent()
            }
        }
    }

    // Nothing to do, because this grid has no load-more.
    override fun setNoMoreData(noMoreData: Boolean) {
        // do nothing
    }

    override fun showMessage(message: String) {
        // do nothing
    }

    // On error the retry message and the error code go into the warning title. On success the
    // content is shown.
    override fun onBackpackLoaded(error: Boolean, errorCode: Int) {
        if (error) {
            layout_all_status.setWarningTitle(
                    "刷新失败，请稍候再试($errorCode)")
        } else {
            layout_all_status.showContent()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
