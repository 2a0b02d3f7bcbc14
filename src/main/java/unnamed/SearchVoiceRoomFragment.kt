/*
 * Shows voice-room search results for one keyword in a pull-to-refresh list, acting as the view
 * for SearchVoiceRoomFragmentPresenter. newInstance stores the key, and onViewCreated wires the
 * refresh layout and RecyclerView, then starts the first search through the lazily created
 * presenter. The presenter calls back into the show methods to switch between the result list and
 * the shared status layout. Pull-to-refresh reruns a page-one search, load-more asks for the next
 * page, and setKeyword replaces the key and searches again.
 */
package unnamed

import me.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.searchlibrary.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntity
import kotlinx.android.synthetic.main.fragment_search_result.*

class SearchVoiceRoomFragment : BaseSearchFragment(), SearchVoiceRoomView {

    // Set only in onAttach, and only when the host implements SearchStatusListener; otherwise it
    // stays null and the network-error and result-shown callbacks are skipped.
    private var listener: SearchStatusListener? = null
    // Inflated only once, so a later onCreateView returns the same view instead of inflating a new
    // one.
    private var rootView: View? = null
    // Set by init and cleared in onDestroyView.
    private var hostContext: Context? = null
    // Kept so initRecyclerView can remove the previous decoration before adding a new one; without
    // that, each setup of the view would stack another divider.
    private var divider: ListDividerDecoration? = null
    // Read by every search, load-more and retry click; it stays empty until init or a non-empty
    // setKeyword sets it.
    private var searchKey: String = ""
    
    // attachView runs on first access, which happens in initData or in an earlier setKeyword.
    private val mPresenter: SearchVoiceRoomFragmentPresenter by lazy { 
        SearchVoiceRoomFragmentPresenter().apply { 
            attachView(this@SearchVoiceRoomFragment.getPresenterManager(), this@SearchVoiceRoomFragment) 
        } 
    }
    
    // Only VoiceHallEntity rows are registered, so the list can hold only those items.
    private val mAdapter: MultiTypeAdapter by lazy { 
        MultiTypeAdapter().apply {
            register(VoiceHallEntity::class.java, VoiceRoomSearchAdapter())
        }
    }
    
    companion object {
        @JvmStatic
        fun newInstance(context: Context, key: String): SearchVoiceRoomFragment {
            val fragment = SearchVoiceRoomFragment()
            fragment.init(context, key)
            return fragment
        }
    }
    
    fun init(context: Context, key: String) {
        searchKey = key
        hostContext = context
    }
    
    // SearchBaseView 接口实现
    override fun showErrorStatus(code: Int) {
        // Hides the list and shows the error state, whose retry click starts a new page-one
        // search.
        ptr_rv_list?.visibility = View.GONE
        updateStatus(false, true, code)
    }
    
    override fun showRefreshedContent() {
        ptr_rv_list?.visibility = View.VISIBLE
        updateStatus(false, false, 0)
    }
    
    override fun showEmptyResult() {
        ptr_rv_list?.visibility = View.GONE
        layout_all_status?.showEmpty(R.drawable.icon_status_search_error, "抱歉，没有找到相关的“语音房间”", "")
    }
    
    override fun showListWithStatusCleared() {
        ptr_rv_list?.visibility = View.VISIBLE
        layout_all_status?.hideStatus()
    }
    
    override fun finishRefresh() {
        // Ends load-more and marks that there is no more data, rather than ending a
        // pull-to-refresh.
        ptr_rv_refresh?.finishLoadMoreWithNoMoreData()
    }
    
    override fun setLoadMoreEnabled(enabled: Boolean) {
        ptr_rv_refresh?.setEnableLoadMore(enabled)
    }
    
    override fun showLoading() {
        ptr_rv_list?.visibility = View.GONE
        updateStatus(true, false, 0)
    }
    
    override fun showContent() {
        ptr_rv_list?.visibility = View.VISIBLE
        updateStatus(false, false, 0)
    }
    
    // Tells the host listener, if one is set, and shows a network-error state whose click reruns
    // the search for the current key.
    override fun showNetworkError() {
        ptr_rv_list?.visibility = View.GONE
        listener?.onNetworkError()
        layout_all_status?.setNetworkErrorEmptyStatus(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.search(searchKey)
            }
        })
    }
    
    // Pairs with showNetworkError by telling the listener that the network is back.
    override fun showResultList() {
        ptr_rv_list?.visibility = View.VISIBLE
        listener?.onNetworkRecovered()
        layout_all_status?.hideStatus()
    }
    
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is SearchStatusListener) {
            listener = context
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_result, container, false)
        }
        return rootView
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The refresh listeners and the adapter are set up before initData starts the first
        // search, so results land in a list that is already configured.
        initRefresh()
        initRecyclerView()
        initData()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        hostContext = null
    }
    
    private fun initRecyclerView() {
        ptr_rv_list?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        ptr_rv_list?.adapter = mAdapter
        // Removing the old divider first keeps at most one of these decorations on the list.
        divider?.let { ptr_rv_list?.removeItemDecoration(it) }
        divider = ListDividerDecoration(
            ResourceHelper.dpToPx(1f),
            ResourceHelper.getColor2(R.color.c_f5f5f5)
        )
        divider?.let { ptr_rv_list?.addItemDecoration(it) }
    }
    
    private fun initRefresh() {
        ptr_rv_refresh?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh indicators are closed right after the request is sent, without waiting
                // for its result.
                runSearch()
                ptr_rv_refresh?.finishRefresh()
                ptr_rv_refresh?.finishLoadMore()
            }
        })
        ptr_rv_refresh?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                runLoadMore()
            }
        })
        ptr_rv_refresh?.setEnableLoadMore(true)
    }
    
    private fun initData() {
        // Emptying the presenter's list first makes search show the loading state rather than keep
        // old results.
        mPresenter.clearVoiceRooms()
        runSearch()
    }
    
    private fun hideAllStatus() {
        // Each call below makes the list visible, and some of them also hide the status layout;
        // nothing runs while the status layout is absent.
        if (layout_all_status != null) {
            showListWithStatusCleared()
            showRefreshedContent()
            showContent()
            showResultList()
            showListVisible()
            showListOnly()
        }
    }
    
    // An append only closes the indicators and notifies the adapter; setItems is called only for a
    // page-one result, which also scrolls back to the top.
    override fun showVoiceRooms(voiceRoomList: List<VoiceHallEntity>, isLoadMore: Boolean) {
        hideAllStatus()
        if (isLoadMore) {
            ptr_rv_refresh?.finishRefresh()
            ptr_rv_refresh?.finishLoadMore()
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.setItems(voiceRoomList)
            mAdapter.notifyDataSetChanged()
            (ptr_rv_list?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
        }
    }
    
    override fun hideLoadingFooter() {
    }
    
    override fun notifyItem(position: Int) {
        // Posted to the main thread so callers on other threads can request the update.
        ThreadUtils.runOnMain(object : Runnable {
            override fun run() {
                mAdapter.notifyItemChanged(position)
            }
        })
    }
    
    override fun showListVisible() {
        ptr_rv_list?.visibility = View.VISIBLE
    }
    
    override fun onNoMoreData() {
    }
    
    override fun showListOnly() {
        ptr_rv_list?.visibility = View.VISIBLE
    }
    
    override fun setKeyword(keyword: String) {
        // An empty keyword is ignored and the current results stay as they are.
        if (!TextUtils.isEmpty(keyword)) {
            searchKey = keyword
            runSearch()
        }
    }
    
    private fun runSearch() {
        mPresenter.search(searchKey)
    }
    
    private fun runLoadMore() {
        mPresenter.loadMore(searchKey)
    }
    
    // Error takes precedence over loading, and neither flag hides the status; for example
    // showLoading passes (true, false) and gets the loading state, while showErrorStatus(404)
    // passes (false, true) and shows error 404 with a retry.
    private fun updateStatus(isLoading: Boolean, isError: Boolean, errorCode: Int) {
        if (!isError && !isLoading) {
            layout_all_status?.hideStatus()
        } else if (isError) {
            layout_all_status?.showErrorStatus(errorCode, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mPresenter.search(searchKey)
                }
            })
        } else {
            layout_all_status?.showLoadingStatus()
        }
    }
}
