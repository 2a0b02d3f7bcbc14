/*
 * Shows a paged list of exchange fee records for one type, with pull-to-refresh and load-more. The
 * type comes from the fragment arguments. onViewCreated wires the refresh layout, shows loading
 * and requests the first page. The presenter answers through showList or showMessage, which end
 * any pending loads and update the items list shared with the adapter.
 */
package unnamed

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.skeleton.modules.usercenter.mine.entity.ExchangeFeeEntity
import com.privetix.usercenter.R
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.fragment_exchange_fee.*
import me.drakeet.multitype.MultiTypeAdapter

class ExchangeFeeFragment : BaseFragment(), ExchangeFeeView {

    private val items = mutableListOf<Any>()
    private val mPresenter: ExchangeFeePresenter by lazy {
        val presenter = ExchangeFeePresenter()
        // Attached on first access, which is the first load in onViewCreated.
        presenter.attach(getLifecycleDispatcher(), this)
        presenter
    }
    private val mAdapter by lazy {
        MultiTypeAdapter().apply {
            register(ExchangeFeeEntity::class.java, ExchangeFeeAdapter())
            // The adapter holds this same list, so showList edits items and then only notifies.
            items = this@ExchangeFeeFragment.items
        }
    }


    //类型
    val firstType = 1
    val secondType = 2
    private val type by lazy {
        // Falls back to firstType when arguments are missing or lack the "type" key that
        // newInstance writes.
        arguments?.getInt("type", firstType) ?: firstType
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int) = ExchangeFeeFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_exchange_fee, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refresh_layout.setOnRefreshListener {
            // An empty load-more page in showList turns load-more off, so a refresh turns it back
            // on before reloading.
            refresh_layout.setEnableLoadMore(true)
            loadFirstPage()
        }
        refresh_layout.setOnLoadMoreListener {
            loadNextPage()
        }
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        status_layout.showLoading()
        loadFirstPage()
    }

    private fun loadFirstPage(){
        mPresenter.loadExchangeFeeList(type)
    }

    private fun loadNextPage(){
        mPresenter.loadMoreExchangeFeeList(type)
    }

    override fun showList(data: List<Any>, isLoadMore: Boolean) {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        status_layout.showContent()
        // An empty load-more page ends paging, and a non-empty one appends. A first page replaces
        // the rows unless it is empty; then items is left as it was and the empty view shows.
        if (isLoadMore) {
            if (data.isEmpty()) {
                refresh_layout.setNoMoreData(true)
                refresh_layout.setEnableLoadMore(false)
            } else {
                items.addAll(data)
                mAdapter.notifyDataSetChanged()
            }
        } else {
            if (data.isEmpty()) {
                status_layout.showEmpty("没有更多数据")
            } else {
                items.clear()
                items.addAll(data)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun showMessage(errorMsg: String) {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        // Retry calls loadExchangeFeeListByMode rather than loadFirstPage.
        status_layout.showError(-1, View.OnClickListener {
            mPresenter.loadExchangeFeeListByMode(type)
        })
    }

}
