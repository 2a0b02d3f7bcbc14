/*
 * Shows a pull-to-refresh, paged list of users for one tab and returns the chosen user to the host
 * activity. The tab number comes from the fragment arguments and is passed to every presenter
 * load. The presenter is attached in onCreate, and the first page is requested once the views
 * exist. The presenter answers through the ChooseAtUserView callbacks, which switch the status
 * layout, stop the refresh indicators or finish the activity with a result.
 */
package unnamed

import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.medialibrary.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import kotlinx.android.synthetic.main.fragment_at_choose_tab.*

/**
 * Description: 分类的@列表
 */
class ChooseAtPersonTabFragment : BaseFragment(), ChooseAtUserView {
    // Holds the tab passed to each load call; it is 0 until onViewCreated reads the arguments.
    private var curTab: Int = 0
    private val mAdapter: ChooseAtUserAdapter by lazy {
        ChooseAtUserAdapter(context)
    }
    private val mPresenter: ChooseAtPersonTabPresenter by lazy {
        ChooseAtPersonTabPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(lifecycleDispatcher, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_at_choose_tab, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key both fall back to DEFAULT_TAB, so a fragment built
        // without newInstance loads tab 2.
        curTab = arguments?.getInt(CUR_TAB_KEY, DEFAULT_TAB) ?: DEFAULT_TAB
        initViews()
        // The initial load and every retry button pass false as the second argument; only the
        // pull-to-refresh listener passes true.
        mPresenter.loadFirstPage(curTab, false)
    }

    private fun initViews() {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        rcy_user_list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rcy_user_list.adapter = mAdapter
        smart_refresh.setOnRefreshListener(OnRefreshListener {
            mPresenter.loadFirstPage(curTab, true)
        })
        smart_refresh.setOnLoadMoreListener(OnLoadMoreListener { mPresenter.loadNextPage(curTab) })
        mAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // A click does not return the user at once: its bid and position go to
                // checkBlackList, and the result is sent only from showErrorCode, which reads the
                // same position back from the adapter.
                val myUserBean: BaseUserInfo = mAdapter.dataList[position]
                val bid = myUserBean.bid
                mPresenter.checkBlackList(bid, position)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
    }

    override fun showEmpty() {
        SkeletonDI.getInstance().toastManager().toast(resources.getString(R.string.add_at_failed_msg))
    }

    override fun showErrorCode(position: Int) {
        val intent = Intent()
        // The cast requires this BaseUserInfo entry to be Parcelable, and the list must still hold
        // the clicked item at this position when the callback arrives.
        intent.putExtra("data_userinfo", mAdapter.dataList[position] as Parcelable)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun showUsers(users: java.util.ArrayList<BaseUserInfo>) {
        mAdapter.setData(users)
    }

    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            // true shows the network-error status, whose button reloads the first page; false
            // restores the normal status and ends both the refresh and load-more indicators as
            // failed.
            layout_all_status.setNetworkErrorEmptyStatus(View.OnClickListener {
                mPresenter.loadFirstPage(curTab, false) })
        } else {
            layout_all_status.setNormalStatus()
            smart_refresh.finishRefresh(false)
            smart_refresh.finishLoadMore(false)
        }
    }

    override fun setLoadMoreEnabled(enabled: Boolean) {
        if (enabled) {
            // true shows the loading status; false restores the normal status and ends both
            // indicators with their default result.
            layout_all_status.setLoadingStatus()
        } else {
            layout_all_status.setNormalStatus()
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
        }
    }

    override fun showLoading() {
        // Shows the empty status with the search-error icon and a no-users message; no loading
        // indicator is shown here.
        layout_all_status.showEmptyStatus(R.drawable.icon_status_search_error, "没有可@的人")
    }

    override fun hideLoading() {
        // Marks the list as having no more data, so the refresh layout stops offering load-more.
        smart_refresh.setNoMoreData(true)
    }

    override fun showErrorMessage(code: Int, msg: String) {
        // Shows an error status keyed by the code; its retry reloads the first page of the current
        // tab.
        layout_all_status.setErrorStatus(code, View.OnClickListener {
            mPresenter.loadFirstPage(curTab, false)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val CUR_TAB_KEY: String = "cur_tab"
        const val TAB_TYPE_3 = 3
        const val TAB_TYPE_4 = 4
        const val TAB_TYPE_5 = 5
        const val TAB_TYPE_6 = 6
        const val DEFAULT_TAB = 2

        /**
         * Stores the tab under CUR_TAB_KEY, which onViewCreated reads back.
         */
        fun newInstance(tab: Int): ChooseAtPersonTabFragment {
            val fragment = ChooseAtPersonTabFragment()
            val bundle  = Bundle()
            bundle.putInt(CUR_TAB_KEY, tab)
            fragment.arguments = bundle
            return fragment
        }
    }

}
