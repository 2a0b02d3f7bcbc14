/*
 * Shows a pageable list of black-list candidates of one type and lets the user toggle which of
 * them are selected, reporting each toggle to a host callback. newInstance stores the type in the
 * arguments bundle and the callback on the instance. The presenter is built lazily and attached
 * with this fragment as its view, and loadData asks it for the list of that type. The presenter
 * answers through the BlackListView methods, and each of them first ends any running refresh or
 * load-more animation before it swaps the adapter data or changes the status layout. Selection
 * state lives on the entities themselves, so selectUser from outside and taps inside both flip the
 * same isSelect flag.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.skeleton.modules.usercenter.mine.entity.BlackListDataEntity
import com.privetix.usercenter.R
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_zone_add_black_list.*

class AddBlackListFragment : BaseFragment(), BlackListView<BlackListDataEntity> {
    // Ends both indicators, then passes enabled straight to setNoMoreData, so true marks the list
    // as having no more data.
    override fun setLoadMoreEnabled(enabled: Boolean) {
        ptr_recycler_view_refresh.finishRefresh()
        ptr_recycler_view_refresh.finishLoadMore()
        ptr_recycler_view_refresh.setNoMoreData(enabled)
    }

    companion object {
        const val KEY_TYPE = "type"

        /**
         * The callback is set on the instance and not in the arguments, so a fragment re-created
         * from its bundle keeps the type but starts with a null callback.
         */
        fun newInstance(type: Int, activityCallback: BlackListCallback): AddBlackListFragment {
            val fragment = AddBlackListFragment()
            fragment.callback = activityCallback
            val args = Bundle()
            args.putInt(KEY_TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }

    // Built on first use; attachView hands the presenter this fragment as its view, together with
    // the lifecycle dispatcher.
    private val mPresenter: BlackListPresenter by lazy {
        BlackListPresenter().also {
            it.attachView(getLifecycleDispatcher(), this)
        }
    }


    // Read once. getInt returns 0 when the key is missing, so the fallback of 1 applies only when
    // there is no arguments bundle at all.
    private val type: Int by lazy {
        arguments?.getInt(KEY_TYPE) ?: 1
    }

    var callback: BlackListCallback? = null
    private val mLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }
    // Starts with an empty mutable list; showList later replaces the whole list.
    private val mAdapter: MultiItemTypeAdapter<BlackListDataEntity> by lazy {
        MultiItemTypeAdapter<BlackListDataEntity>(mContext, mutableListOf())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_zone_add_black_list, container, false)
    }

    // The views must exist before loadData runs, because every result handler touches the
    // synthetic view references.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        loadData()
    }


    private fun initViews() {
        ptr_recycler_view_list.layoutManager = mLayoutManager
        // Draws a 1dp divider between rows.
        val divider = ListDividerDecoration(DensityUtils.dpToPx(activity, 1f), Color.parseColor("#f5f5f5"))
        ptr_recycler_view_list.addItemDecoration(divider)
        ptr_recycler_view_list.adapter = mAdapter

        mAdapter.addItemViewDelegate(BlackListItemBinder())

        // Load-more issues the same call as the first load. The fragment passes no page, so any
        // paging state belongs to the presenter.
        ptr_recycler_view_refresh.setOnLoadMoreListener(OnLoadMoreListener{
            mPresenter.loadBlackList(type)
        })

        mAdapter.setItemClickCallback(object : MultiItemTypeAdapter.ItemClickCallback<BlackListDataEntity> {
            override fun onItemClick(holder: ViewHolder?, position: Int, blackListDataEntity: BlackListDataEntity?) {
                // Rows already in the black list (inBlackList == 1) ignore taps and never reach
                // the callback.
                if (null != blackListDataEntity && blackListDataEntity.inBlackList == 1) {
                    return
                }
                if (blackListDataEntity != null) {
                    blackListDataEntity.isSelect = !blackListDataEntity.isSelect
                }
                // Only the tapped row is redrawn; the callback then receives that user's bid and
                // this fragment's type.
                mAdapter.notifyItemChanged(position)
                callback?.onUserSelected(blackListDataEntity!!.user.bid, type)
            }
        })
    }

    fun loadData() {
        mPresenter.loadBlackList(type)
    }

    // Flips isSelect on the first row whose user bid matches. An unknown bid changes nothing, but
    // the whole list is still redrawn. Unlike a tap, this does not check inBlackList and does not
    // call the callback.
    fun selectUser( bid: String) {
        val target = mAdapter.data.firstOrNull {
            it.user.bid == bid
        }
        target?.run {
            isSelect = !isSelect
        }
        mAdapter.notifyDataSetChanged()
    }

    // When isPull is true, the status layout switches to its loading view; otherwise it shows
    // content.
    override fun onLoadFinished( isPull: Boolean) {
        ptr_recycler_view_refresh.finishRefresh()
        ptr_recycler_view_refresh.finishLoadMore()
        if (isPull) {
            asl_view?.apply {
                showLoadingView()
            }
        } else {
            asl_view?.apply {
                showContentView()
            }
        }
    }

    // An empty result shows the empty view only when isPull is true; otherwise the current content
    // stays visible.
    override fun showEmpty( isPull: Boolean) {
        ptr_recycler_view_refresh.finishRefresh()
        ptr_recycler_view_refresh.finishLoadMore()
        if (isPull) {
            asl_view.showEmptyView()
        } else {
            asl_view.showContentView()
        }
    }

    // Puts the status layout into a network-error state; a click on it re-runs loadData.
    override fun showNetworkError() {
        ptr_recycler_view_refresh.finishRefresh()
        ptr_recycler_view_refresh.finishLoadMore()
        asl_view.setNetworkErrorEmptyStatus(View.OnClickListener { loadData() })
    }

    // When isPull is true, shows an error view carrying code with a retry on click; otherwise the
    // current content stays visible.
    override fun showError( code: Int, isPull: Boolean) {
        ptr_recycler_view_refresh.finishRefresh()
        ptr_recycler_view_refresh.finishLoadMore()
        if (isPull) {
            asl_view.showErrorView(code, View.OnClickListener { loadData() })
        } else {
            asl_view.showContentView()
        }
    }

    // Replaces the adapter's list with data as given, for first pages and for load-more alike.
    // isLoadMore is not read here, so data must already hold every row to show.
    override fun showList( data: MutableList<BlackListDataEntity>?, isLoadMore: Boolean) {
        ptr_recycler_view_refresh.finishRefresh()
        ptr_recycler_view_refresh.finishLoadMore()
        mAdapter.data = data
        mAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
