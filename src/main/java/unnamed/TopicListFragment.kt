/*
 * Lists topics for one category with pull-to-refresh and paged load-more, and returns a tapped
 * topic to the calling activity as its result. The presenter does the loading and calls back
 * through the TopicListView methods. Those callbacks replace or extend the adapter's items and
 * settle the refresh layout and the status layout. The category id comes from the fragment
 * arguments set by newInstance.
 */
package unnamed

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.medialibrary.R
import com.privetix.skeleton.modules.dynamic.entity.TopicEntity
import kotlinx.android.synthetic.main.fragment_topic_list.*
import me.drakeet.multitype.MultiTypeAdapter

class TopicListFragment : BaseFragment(), TopicListView, OnRefreshLoadMoreListener {
    private val mAdapter by lazy { MultiTypeAdapter() }
    private val presenter by lazy { TopicListPresenter() }

    /**
     * Read lazily from the arguments; if there are no arguments or no key, the value is -1 and
     * that is what is sent to the presenter.
     */
    private val categoryId by lazy {
        arguments?.getInt("categoryId", -1) ?: -1
    }

    companion object {
        /**
         * Puts the category id into the arguments under "categoryId", where categoryId reads it
         * back.
         */
        fun newInstance(categoryId: Int): TopicListFragment {
            return TopicListFragment().also {
                val bundle = Bundle()
                bundle.putInt("categoryId", categoryId)
                it.arguments = bundle
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_topic_list, null)
    }

    /**
     * The adapter and the refresh listener are set up before the presenter is attached, so results
     * from the first load have somewhere to go. The full-page loading state is shown until the
     * first callback.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        presenter.attachView(getLifecycleDispatcher(), this)
        layout_all_status.showLoading()
        loadTopics(false)
    }

    private fun initRecyclerView() {
        smart_refresh.setOnRefreshLoadMoreListener(this)
        topic_recyclerView.layoutManager = LinearLayoutManager(mContext)
        topic_recyclerView.adapter = mAdapter
        // Every TopicEntity row uses TopicAdapter, whose click callback returns that topic to the
        // activity.
        mAdapter.register(TopicEntity::class.java, TopicAdapter {
            returnSelectedTopic(it)
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadTopics(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        reloadTopics()
    }

    /**
     * refresh is true for a pull-to-refresh and false for the first or retried load; the presenter
     * passes this flag back to the error callback.
     */
    fun loadTopics(refresh: Boolean) {
        presenter.loadTopicsRefresh(categoryId, refresh)
    }

    fun reloadTopics() {
        presenter.loadMoreTopics(categoryId)
    }

    /**
     * Puts the topic under the "data_topic" extra, sets RESULT_OK and closes the host activity.
     */
    private fun returnSelectedTopic(topic: TopicEntity) {
        val intent = Intent()
        intent.putExtra("data_topic", topic)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    /**
     * Replaces all items and clears the no-more-data flag, so load-more works again after a
     * refresh.
     */
    override fun showTopics(topics: List<TopicEntity>, hasMore: Boolean) {
        smart_refresh.finishRefresh()
        smart_refresh.setNoMoreData(false)
        layout_all_status.showContent()

        mAdapter.items = topics
        mAdapter.notifyDataSetChanged()
    }

    /**
     * A failed pull-to-refresh only shows a toast over the current list, while a failed first load
     * shows the full-page error with a retry.
     */
    override fun showTopicErrorWithRefresh(code: Int, msg: String?, isRefresh: Boolean) {
        smart_refresh.finishRefresh()
        if (isRefresh) {
            SkeletonDI.appCmp().toastManager().show(msg ?: "刷新失败，请重试!")
        } else {
            layout_all_status.showError(code, View.OnClickListener {
                loadTopics(false)
            })
        }
    }

    /**
     * Ends the refresh and switches to the empty state.
     */
    override fun showRefreshEnd(isRefresh: Boolean) {
        smart_refresh.finishRefresh()
        layout_all_status.showEmpty()
    }

    override fun showNoMoreTopics() {
        smart_refresh.finishLoadMoreWithNoMoreData()
    }

    /**
     * Adds to the list set by showTopics, so that list must be mutable for the cast to work.
     */
    @Suppress("UNCHECKED_CAST")
    override fun appendTopics(topics: List<TopicEntity>) {
        smart_refresh.finishLoadMore()
        (mAdapter.items as MutableList<TopicEntity>).addAll(topics)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Marks the load-more as failed, so the footer lets the user try again; the code and message
     * are not shown.
     */
    override fun showTopicError(code: Int, msg: String?) {
        smart_refresh.finishLoadMore(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
