/*
 * Fragment that shows a paged list of posts for one topic, fetched through SquareApiClient and
 * shown by DynamicListAdapter. onViewCreated wires the list, pull-to-refresh and load-more, then
 * shows the loading state and requests page 1. loadData keeps pageNo and queueMark as the paging
 * cursor, and each response either replaces or appends to blogList before the adapter is notified.
 * Vertical scroll direction is forwarded to the optional TopicDetailView listener. Pending
 * requests are held in a CompositeDisposable that is cleared in onDestroyView.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.lieyoudynamic.R
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_topic_dynamic_list.*

/**
 * 话题动态列表
 */
class TopicDynamicListFragment : BaseFragment() {

    companion object {
        /**
         * The ids are stored in the arguments bundle and read back lazily; a missing bundle or key
         * yields 0.
         */
        fun newInstance(topicId: Int, topicType: Int): TopicDynamicListFragment {
            val b = Bundle()
            b.putInt("topicId", topicId)
            b.putInt("topicType", topicType)
            val fragment = TopicDynamicListFragment()
            fragment.arguments = b
            return fragment
        }
    }

    private val httpRequest by lazy { SquareApiClient(mContext, SkeletonDI.appCmp().httpClient()) }
    private val blogList = arrayListOf<DynamicEntity>()
    // loadData mutates blogList and then calls notifyDataSetChanged on this adapter.
    private val mAdapter by lazy { DynamicListAdapter(blogList, false, -1, 2, false) }
    private val topicId by lazy { arguments?.getInt("topicId") ?: 0 }
    private val topicType by lazy { arguments?.getInt("topicType") ?: 0 }
    // pageNo starts at 1 and queueMark at 0; a refresh resets both, and both are sent with every
    // fetch.
    private var pageNo = 1
    private var queueMark = 0

    var listener: TopicDetailView? = null
    private var refreshEnabled = true
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_topic_dynamic_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val spaceItemDecoration = SpaceItemDecoration3(DensityUtils.dp2px(context, 10f), Color.parseColor("#f5f5f5"))
        rcy_topic_dynamic_list.addItemDecoration(spaceItemDecoration)
        rcy_topic_dynamic_list.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rcy_topic_dynamic_list.adapter = mAdapter
        // Autoplay is turned on only when topicType is 0.
        mAdapter.isAutoPlay = topicType == 0
        SkeletonDI.appCmp().getCommentFactory().createCommentInput(rl_topic_dynamic_root).let {
            mAdapter.playerCallback = it
        }
        srl_topic_dynamic_list.setOnRefreshListener { loadData(false) }
        srl_topic_dynamic_list.setOnLoadMoreListener { loadData(true) }
        // refreshEnabled may already have been set by setRefreshEnabled before the view existed,
        // so the stored value is applied here.
        srl_topic_dynamic_list.setEnableRefresh(refreshEnabled)
        rcy_topic_dynamic_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Logger2.info("dev_tag", "TopicDynamicListFragment.onScrolled dx:dy = $dx : $dy")
                // A positive dy reports a downward scroll; a dy of 0 or less reports upward.
                if (dy > 0) listener?.onListScrollDown() else listener?.onListScrollUp()
            }
        })
        mAdapter?.let { it.attachRecyclerView(rcy_topic_dynamic_list) }
        updateStatus(true)
        loadData(false)
    }

    private fun loadData(loadMore: Boolean) {
        // Load-more advances pageNo before the request. A refresh resets pageNo to 1 and queueMark
        // to 0, and clears the no-more-data flag.
        if (loadMore) {
            pageNo++
        } else {
            pageNo = 1
            queueMark = 0
            setRefreshingState(false)
        }
        // Results are observed on the main thread because the callbacks touch views and blogList.
        val parsed = httpRequest.fetchTopicBlogs(topicId, topicType, queueMark, pageNo).observeOn(AndroidSchedulers.mainThread())
        disposables.add(parsed.subscribeBy(onError = { tr: Throwable ->
            updateStatus(false)
            if (pageNo == 1) {
                // A failed first page swaps the list for a status view whose click retries as a
                // refresh.
                showStatusView(ResponseParser.getErrorCode(tr))
            } else {
                SkeletonDI.appCmp().toastManager().show("数据获取失败，请稍后重试")
                // A failed later page rolls pageNo back so the next load-more asks for the same
                // page again; if page 3 fails, pageNo returns to 2.
                pageNo--
            }
            tr.printStackTrace()
        }, onNext = { data ->
            updateStatus(false)
            when {
                // Only a non-empty page updates queueMark. Page 1 clears the old items first, so a
                // refresh replaces the list rather than appending to it.
                data.blogList.isNotEmpty() -> {
                    if (pageNo == 1) {
                        blogList.clear()
                    }
                    blogList.addAll(data.blogList)
                    queueMark = data.queueMark
                    mAdapter.notifyDataSetChanged()
                }
                // An empty response with nothing loaded yet shows the empty state.
                blogList.isEmpty() -> showEmptyMessage()
                else -> {
                    // An empty response while items are already shown means no further pages. The
                    // no-more-data flag stays set until the next refresh clears it.
                    SkeletonDI.appCmp().toastManager().show("没有更多了")
                    setRefreshingState(true)
                }
            }
        }))
    }

    // true shows the loading state. false shows the content and ends both the refresh and
    // load-more animations; it runs on every response and error.
    private fun updateStatus(loading: Boolean) {
        if (loading) {
            asl_view.showLoading()
        } else {
            asl_view.showContent()
            srl_topic_dynamic_list.finishRefresh()
            srl_topic_dynamic_list.finishLoadMore()
        }
    }

    private fun showStatusView(statusCode: Int) {
        asl_view.showStatus(statusCode, View.OnClickListener { loadData(false) })
    }

    private fun showEmptyMessage() {
        asl_view.showEmpty("这里空荡荡的")
    }

    // The argument is passed as the layout's no-more-data flag: true once the list is exhausted,
    // false on refresh.
    private fun setRefreshingState(refreshing: Boolean) {
        srl_topic_dynamic_list.setNoMoreData(refreshing)
    }

    // This can be called before the view exists: the flag is stored, the layout call is skipped
    // while the layout is null, and onViewCreated applies the stored flag.
    fun setRefreshEnabled(enabled: Boolean) {
        refreshEnabled = enabled
        srl_topic_dynamic_list?.setEnableRefresh(enabled)
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdapter?.release()
    }

    override fun onDestroyView() {
        // Clearing the disposables drops pending fetches so their callbacks don't touch the view
        // being torn down; the adapter itself is released later, in onDestroy.
        disposables.clear()
        super.onDestroyView()
    }
}
