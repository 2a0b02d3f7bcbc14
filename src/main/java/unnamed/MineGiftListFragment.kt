/*
 * Shows one tab of the user's gift history as a vertical list with pull-to-refresh and load-more
 * paging. The tab index is stored in the arguments by newInstance and read back once. It decides
 * which presenter refresh and load-more calls are made and which empty screen appears. The lazily
 * attached presenter reports back through the view callbacks: showMineGifts replaces or extends
 * the adapter data, and the status callbacks switch the status layout and close the refresh
 * indicators. onViewCreated sets up the list and listeners before the first request, so results
 * always have an adapter to land in.
 */
package unnamed

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.fragment_mine_gift_list_tab.*

/**
 * @Description: 礼物记录二级页 Fragment
 */
class MineGiftListFragment : BaseFragment() , MineGiftView {

    // Built and attached on first access, which is the first requestInitialData call in
    // onViewCreated. Callbacks therefore can only arrive after the list and listeners exist.
    private val mPresenter: MineGiftPresenter by lazy {
        MineGiftPresenter().apply {
            attachView(this@MineGiftListFragment.getPresenterManager(), this@MineGiftListFragment)
        }
    }

    // Read from the arguments once and then cached. Missing arguments or a missing key give 0,
    // which equals TAB_RECEIVED.
    private val mCurTab: Int by lazy {
        arguments?.getInt(curTabKey, 0) ?: 0;
    }

    companion object Factory {
        const val TAB_RECEIVED = 0
        const val TAB_SENT = 1

        /**
         * newInstance and mCurTab must use this same key, or every fragment falls back to tab 0.
         */
        private var curTabKey: String = "cur_tab"

        /**
         * Callers pass TAB_RECEIVED or TAB_SENT. Any other value takes the else branches in the
         * request methods and gets the empty screen with the action button.
         */
        fun newInstance( curTab: Int): MineGiftListFragment {
            val fragment = MineGiftListFragment()
            val bundle = Bundle()
            bundle.putInt(curTabKey, curTab)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Starts from an empty mutable list, so showMineGifts can append to the data in place. Both
    // row delegates are registered on one adapter.
    private val mAdapter: MultiItemTypeAdapter<MineGiftEntity> by lazy {
        MultiItemTypeAdapter<MineGiftEntity>(context, mutableListOf<MineGiftEntity>()).apply {
            addItemViewDelegate(MineGiftGotDelegate())
            addItemViewDelegate(MineGiftSendedDelegate())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine_gift_list_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupRefreshListeners()
        requestInitialData()
    }

    private fun setupRecyclerView() {
        ptr_recycler_view_list.layoutManager = LinearLayoutManager(context)
        // The divider is 1dp of light grey, inset 12dp on both the left and the right.
        val divider = SpaceItemDecoration3(DensityUtils.dpToPx(context, 1f), Color.parseColor("#f5f5f5"))
        divider.setMarginLeft(DensityUtils.dpToPx(context, 12f))
        divider.setMarginRight(DensityUtils.dpToPx(context, 12f))
        (ptr_recycler_view_list).addItemDecoration(divider)
        ptr_recycler_view_list.adapter = mAdapter
    }

    private fun setupRefreshListeners() {
        // Pull-to-refresh reuses the same request as the first load, and load-more requests the
        // next page. Load-more is switched on explicitly.
        ptr_recycler_view_refresh.setOnRefreshListener(OnRefreshListener { requestInitialData() })
        ptr_recycler_view_refresh.setOnLoadMoreListener(OnLoadMoreListener { requestMoreData() })
        ptr_recycler_view_refresh.setEnableLoadMore(true)
    }

    private fun requestInitialData() {
        when(mCurTab) {
            TAB_RECEIVED -> mPresenter.refreshSentGifts()
            TAB_SENT -> mPresenter.refreshReceivedGifts()
            else -> mPresenter.refreshSentGifts()
        }
    }

    private fun requestMoreData() {
        when(mCurTab) {
            TAB_RECEIVED -> mPresenter.loadMoreSentGifts()
            TAB_SENT -> mPresenter.loadMoreReceivedGifts()
            else -> mPresenter.loadMoreSentGifts()
        }
    }

    // When isMore is true, the page is appended and both the refresh and load-more indicators are
    // closed. For example, 20 rows plus a page of 10 gives 30. Otherwise the whole list is
    // replaced with gifts.
    override fun showMineGifts(gifts: List<MineGiftEntity>, isMore: Boolean) {
        if (isMore) {
            mAdapter.data.addAll(gifts)
            ptr_recycler_view_refresh.finishRefresh()
            ptr_recycler_view_refresh.finishLoadMore()
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.replaceData(gifts)
            mAdapter.notifyDataSetChanged()
        }
    }

    // The full-screen loading view is skipped while the pull-to-refresh header is already
    // spinning, so only one indicator shows. When loading ends, content is shown and both
    // indicators are closed.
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
                // The received tab shows only a tip. Every other tab gets an action that opens the
                // home page and then finishes the host activity.
                if (mCurTab == MineGiftListFragment.TAB_RECEIVED) {
                    layout_all_status.showEmpty(R.drawable.gift_icon_iv_empty, "你还没收到过礼物哦~")
                } else {
                    layout_all_status.showEmptyWithAction(R.drawable.gift_icon_iv_empty, "暂无送礼记录", "遇到喜欢的猎人就送份礼物支持一下！", "去首页逛逛") {
                        SkeletonDI.getInstance().getAppDelegate().openMainPageDefault(context)
                        activity?.finish()
                    }
                }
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
                // The retry click runs the first-page request again, which resets the list.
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

    override fun setNoMoreData(noMoreData: Boolean) {
        // Hands the flag to the refresh layout so its load-more footer reflects whether more pages
        // remain.
        ptr_recycler_view_refresh.setNoMoreData(noMoreData)
    }

    override fun showMessage(message: String) {
        // do nothing
    }

    // On error the warning title carries the code, for example 404 gives "刷新失败，请稍候再试(404)". On
    // success the content is shown.
    override fun onMineGiftsLoaded(error: Boolean, errorCode: Int) {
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
