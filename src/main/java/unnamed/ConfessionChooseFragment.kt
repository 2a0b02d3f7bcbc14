/*
 * Shows a list of users under one of four tabs and returns the tapped user to the host activity.
 * newInstance stores the tab in the fragment arguments, and onViewCreated reads it back. initViews
 * then wires the list, refresh and status views before requesting the first page. loadFirstPage
 * and loadNextPage pick the presenter call that matches the tab. The presenter answers through the
 * view callbacks at the top, which drive the status layout and the refresh layout's end-of-data
 * flag.
 */
package unnamed

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.privetix.renvilin.homepagelib.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout
import com.privetix.ui.statusview.AllStatusLayout
import kotlinx.android.synthetic.main.fragment_confession_choose_tab.*

//region 表白墙, 选择玩家
class ConfessionChooseFragment : BaseFragment(), DynamicUserListView {
    // True shows the loading view. False restores the content and ends both the refresh and
    // load-more animations, since either request may be the one that finished.
    override fun setRefreshing(show: Boolean) {
        if (show) {
            if (layout_all_status != null) {
                layout_all_status.showLoading()
            }
        } else {
            if (layout_all_status != null) {
                layout_all_status.showContent()
            }
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
        }
    }

    // On a network error, the retry listener calls loadFirstPage, so a retry restarts the current
    // tab from its first page.
    override fun showPage(isNetworkError: Boolean, status: Int) {
        if (isNetworkError) {
            if (layout_all_status != null) {
                layout_all_status.setNetworkErrorEmptyStatus(View.OnClickListener { loadFirstPage() })
            }
        } else {
            if (layout_all_status != null) {
                layout_all_status.showContent()
            }
        }
    }

    // The status code goes to the error view and tips is not used. Retrying reloads the first
    // page, as in showPage.
    override fun showError(isError: Boolean, status: Int, tips: String?) {
        if (isError) {
            if (layout_all_status != null) {
                layout_all_status.showError(status, View.OnClickListener { loadFirstPage() })
            }
        } else {
            if (layout_all_status != null) {
                layout_all_status.showContent()
            }
        }
    }

    // Only the refresh layout's no-more-data flag changes here, and the status layout is left as
    // it is.
    override fun showEmpty(isEmpty: Boolean) {
        smart_refresh.setNoMoreData(isEmpty)
    }

    // Going by the code, true switches the status layout to its empty view and false switches it
    // to the content view.
    override fun showFooter(hasMore: Boolean) {
        if (hasMore) {
            if (layout_all_status != null) {
                layout_all_status.showEmpty()
            }
        } else {
            if (layout_all_status != null) {
                layout_all_status.showContent()
            }
        }
    }

    // The first page never sets the no-more-data flag, whatever its size. A later page of 12 users
    // sets it because 12 < 20, while a later page of 20 leaves load-more enabled.
    override fun showUsers(users: List<BaseUserInfo>, isFirstPage: Boolean) {
        mAdapter.setData(users)
        // a short page means there is nothing more to load
        if (!isFirstPage && users.size < 20) {
            smart_refresh.setNoMoreData(true)
        }
    }


    // The four tab values choose which presenter list is loaded. tabKey is the argument key that
    // newInstance writes and onViewCreated reads.
    companion object {
        val tabType1 = 100
        val tabType2 = 101
        val tabType3 = 102
        val tabType4 = 103

        private val tabKey: String = "cur_tab"
        fun newInstance(tab: Int): ConfessionChooseFragment {
            val args = Bundle()
            args.putInt(tabKey, tab)
            val fragment = ConfessionChooseFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Stays 0 until onViewCreated runs, and 0 matches no tab, so loadFirstPage and loadNextPage
    // would request nothing before then.
    private var tabType : Int = 0

    private val mPresenter by lazy {
        HomeListPresenter()
    }
    private val mLinearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
    }
    private val mAdapter: MultiItemTypeAdapter<BaseUserInfo> by lazy {
        MultiItemTypeAdapter(mContext, arrayListOf<BaseUserInfo>())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this view here, before onViewCreated calls loadFirstPage, so the
        // first results have a view to report to.
        mPresenter.attachView(getLifecycleDispatcher(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_confession_choose_tab, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments or the key are missing, the fragment falls back to tabType1.
        tabType = arguments?.getInt(tabKey, tabType1) ?: tabType1
        initViews()
    }

    // The adapter and listeners are set up first, so the results of the initial load have an
    // adapter to land in.
    private fun initViews() {
        initRecyclerView()
        initRefreshAndStatus()
        loadFirstPage()
    }

    private fun initRecyclerView() {
        // Adds a 1dp divider between rows.
        val spaceItemDecoration = SpaceItemDecoration3(DensityUtils.dpToPx(context, 1F), Color.parseColor("#f5f5f5"))
        rcy_user_list.layoutManager = mLinearLayoutManager
        rcy_user_list.addItemDecoration(spaceItemDecoration)
        mAdapter.addItemViewDelegate(ConfessionWallDelegate())
        rcy_user_list.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            // The row at the tapped position goes back as the "user" extra with RESULT_OK, and
            // then the activity closes.
            override fun onItemClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int) {
                val resultIntent = Intent()
                val user = mAdapter.datas[position]
                resultIntent.putExtra("user", user as Parcelable)
                activity?.setResult(Activity.RESULT_OK, resultIntent)
                activity?.finish()
            }

            override fun onItemLongClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int): Boolean {
                // Returning false leaves long presses unconsumed.
                return false
            }

        })
    }

    private fun initRefreshAndStatus() {

        // Pulling down reloads the first page and pulling up requests the next one. Both
        // animations end when the presenter calls setRefreshing(false).
        smart_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refresh: RefreshLayout) {
                loadFirstPage()
            }
        })

        smart_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refresh: RefreshLayout) {
                loadNextPage()
            }
        })
        layout_all_status.setOnTouchListener(object : View.OnTouchListener{
            // Every touch that reaches the status layout is consumed, so it does not reach the
            // views behind it.
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                return true
            }
        })
    }

    // A tabType that matches none of the four constants makes no request.
    private fun loadFirstPage() {
        if (tabType == tabType1) {
            mPresenter.refreshHunters()
        } else if (tabType == tabType2) {
            mPresenter.refreshRecommend()
        } else if (tabType == tabType3) {
            mPresenter.refreshUsers()
        } else if (tabType == tabType4) {
            mPresenter.refreshFollow()
        }
    }

    private fun loadNextPage() {
        if (tabType == tabType1) {
            mPresenter.loadMoreHunters()
        } else if (tabType == tabType2) {
            mPresenter.loadMoreRecommend()
        } else if (tabType == tabType3) {
            mPresenter.loadMoreUsers()
        } else if (tabType == tabType4) {
            mPresenter.loadMoreFollow()
        }
    }


    // Only calls the base implementation and adds no cleanup of its own.
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
//endregion
