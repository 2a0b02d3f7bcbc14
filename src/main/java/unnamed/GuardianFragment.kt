/*
 * Shows a paged list of GuardianEntity records in a pull-to-refresh RecyclerView, with a status
 * view that switches between loading, content, empty, error and network-error states. On view
 * creation the fragment builds its adapter over the presenter's guardian collection, wires the
 * refresh and load-more listeners, shows loading and asks the presenter to load. The presenter
 * answers through the PagedListView callbacks: showList, onLoadFinished, showEmpty, showError,
 * showNetworkError and setLoadMoreEnabled. The page value set by newInstance is never changed
 * afterwards, so the initial load, every refresh, every load-more and every retry pass that same
 * value.
 */
package unnamed

import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.GuardianEntity


import kotlinx.android.synthetic.main.fragment_renvilin_base_recycler_list.*

/**
 * 护驾列表
 *
 */
class GuardianFragment : BaseFragment(), PagedListView<GuardianEntity> {

    // Stays 1 unless newInstance overwrites it; it is also used as the adapter's view mode.
    private var page: Int = 1

    // The presenter is created and attached on first access, which is the getGuardians call in
    // initAdapter.
    private val mPresenter: GuardianListPresenter by lazy {
        GuardianListPresenter().apply {
            attachView(this@GuardianFragment.getLifecycleDispatcher(), this@GuardianFragment)
        }
    }

    companion object {
        /**
         * Sets page directly on the new instance rather than through fragment arguments.
         */
        fun newInstance(page: Int): GuardianFragment {
            val fragment = GuardianFragment()
            fragment.page = page
            return fragment
        }
    }

    private var adapter: GuardianAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_renvilin_base_recycler_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before loading starts, because showList writes into the adapter that
        // initAdapter creates.
        initView()

        asl_view.showLoading()
        mPresenter.loadGuardianDynamics(page)
    }


    fun initView() {
        initAdapter()
        initListeners()
    }

    fun initAdapter() {
        // The adapter is built over the presenter's guardian collection; showList later replaces
        // its data through setData.
        adapter = GuardianAdapter(
                context = mContext,
                guardians = mPresenter.getGuardians())
        adapter?.setViewMode(page)


        ptr_recycler_view_list.layoutManager = LinearLayoutManager(this@GuardianFragment.context)
        ptr_recycler_view_list.adapter = adapter
    }

    fun initListeners() {
        ptr_recycler_view_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Load-more is switched back on after a refresh, because setLoadMoreEnabled puts
                // the footer into its no-more-data state.
                mPresenter.refresh(page)
                ptr_recycler_view_refresh.setEnableLoadMore(true)
            }

        })
        ptr_recycler_view_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more sends the same page value as the first load, not a next page.
                mPresenter.loadGuardianDynamics(page)
            }

        })
    }

    override fun onLoadFinished(error: Boolean) {
        // Only success switches to content and ends the refresh and load-more states. On error,
        // showError or showNetworkError own the screen and end them.
        if (!error) {
            asl_view.showContent()
            ptr_recycler_view_refresh.finishLoadMore()
            ptr_recycler_view_refresh.finishRefresh()
        }
    }

    override fun showEmpty(isShow: Boolean) {
        asl_view.showEmpty()
    }

    override fun showNetworkError() {
        ptr_recycler_view_refresh.finishLoadMore()
        ptr_recycler_view_refresh.finishRefresh()
        asl_view.setNetworkErrorEmptyStatus(
                View.OnClickListener {
                    // Like showError's retry, this retry shows loading first.
                    asl_view.showLoading()
                    mPresenter.loadGuardianDynamics(page)
                }
        )
    }

    override fun showError(errorCode: Int, isLoadMore: Boolean) {
        ptr_recycler_view_refresh.finishLoadMore()
        ptr_recycler_view_refresh.finishRefresh()
        asl_view.showError(errorCode, View.OnClickListener {
            asl_view.showLoading()
            mPresenter.loadGuardianDynamics(page)
        })
    }

    override fun setLoadMoreEnabled(enabled: Boolean) {
        // Puts the footer into its no-more-data state whatever value enabled has.
        ptr_recycler_view_refresh.finishLoadMoreWithNoMoreData()
    }

    override fun showList(list: List<GuardianEntity>?, isLoadMore: Boolean) {
        // The presenter must pass a non-null ArrayList, because this cast needs one. The whole
        // list is replaced and redrawn, whether or not isLoadMore is set.
        adapter?.setData(list as ArrayList<GuardianEntity>)
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
