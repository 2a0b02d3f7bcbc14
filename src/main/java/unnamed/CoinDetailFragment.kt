/*
 * Shows one tab of coin exchange records as a list that pages by load-more only. newInstance
 * stores the tab in the fragment arguments. onViewCreated then sets up the list and asks the
 * presenter for that tab. The presenter answers through the NobilityCoinListView callbacks below.
 * They fill the item list shared with the adapter, switch the status layout between content, empty
 * and error, and end the refresh layout's pending loads.
 */
package unnamed

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.skeleton.modules.social.entity.FooterEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.NobilityCoinExchangeLogEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.NobilityCoinInfo
import com.privetix.usercenter.R
import kotlinx.android.synthetic.main.fragment_nobility_coin_detail.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class CoinDetailFragment : BaseFragment(), NobilityCoinListView {

    companion object {
        const val CUR_TAB_KEY = "cur_tab"
        const val TAB_FIRST = 0
        const val TAB_SECOND = 1

        /**
         * Stores tab under CUR_TAB_KEY, the key curTab reads back; TAB_FIRST and TAB_SECOND are
         * the tab values defined here.
         */
        fun newInstance(tab: Int): CoinDetailFragment {
            val fragment = CoinDetailFragment()
            val bundle = Bundle().apply { putInt(CUR_TAB_KEY, tab) }
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Null when the fragment has no arguments; every caller then falls back to 0, the same as
     * TAB_FIRST.
     */
    private val curTab by lazy { arguments?.getInt(CUR_TAB_KEY, 0) }
    private val mAdapter by lazy {
        MultiTypeAdapter().apply {
            register(NobilityCoinExchangeLogEntity::class.java, NobilityCoinLogAdapter())
            register(FooterEntity::class.java, FooterItemDelegate())
            // Adapter and fragment share one Items list, so the callbacks below change item
            // directly and then only notify the adapter.
            items = this@CoinDetailFragment.item
        }
    }
    private val item by lazy { Items() }
    private val mPresenter by lazy {
        val presenter = NobilityCoinListPresenter()
        // Attaches on first access, which is in onViewCreated, and ties the presenter to this
        // fragment's lifecycle.
        presenter.attachView(getLifecycleDispatcher(), this)
        presenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_nobility_coin_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        mPresenter.loadCoinList(curTab ?: 0)
    }

    private fun setupRecycler() {
        rl_nobility_coin_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rl_nobility_coin_list.adapter = mAdapter
        // Pull-to-refresh is off; more rows come only from load-more, which asks the presenter for
        // the same tab again.
        ptr_recycler_view_refresh.setEnableRefresh(false)
        ptr_recycler_view_refresh.setOnLoadMoreListener {
            mPresenter.loadCoinList(curTab ?: 0)
        }
    }

    override fun setLoading(isLoadMore: Boolean) {
        // Adds a footer row and marks the end of data, so load-more stops firing after this.
        item.plusAssign(FooterEntity("木有更多了～"))
        mAdapter.notifyDataSetChanged()
        ptr_recycler_view_refresh.finishLoadMoreWithNoMoreData()
    }

    override fun showCoins(list: List<NobilityCoinInfo>, isLoadMore: Boolean) {
        asl_status.showContent()
        ptr_recycler_view_refresh.finishLoadMore()
        ptr_recycler_view_refresh.finishRefresh()
        // A first load replaces the rows while a load-more appends, so 10 rows plus a page of 5
        // gives 15.
        if (!isLoadMore) {
            item.clear()
        }
        item.addAll(list)
        mAdapter.notifyDataSetChanged()
    }

    override fun setEmpty(isEmpty: Boolean) {
        ptr_recycler_view_refresh.finishRefresh()
        ptr_recycler_view_refresh.finishLoadMore()
        asl_status.showEmpty()
    }

    override fun showMessage(message: String) {
        ptr_recycler_view_refresh.finishRefresh()
        ptr_recycler_view_refresh.finishLoadMore()
        // The error view's retry reloads the current tab.
        asl_status.showError(-1, View.OnClickListener {
            mPresenter.loadCoinList(curTab ?: 0)
        })
    }
}
