/*
 * Shows one user's dynamics in a RecyclerView inside a refresh layout, with a status overlay for
 * loading, empty and error states. newInstance stores the user id in the arguments, and
 * onViewCreated reads it back before it builds the list and asks the presenter for the first page.
 * The presenter reports back through the overridden view methods, which show or hide the overlay,
 * finish refresh and load-more, and redraw the adapter. The presenter, the adapter and the change
 * helper share one dynamics list, so changes made to it in place need only a notifyDataSetChanged.
 * The resumed flag, playback pausing and the onDestroy cleanup follow the fragment lifecycle.
 */
package unnamed

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.usercenter.R

class PersonalDynamicFragment : BaseFragment(), DynamicChangeHelper.Callback, FakeViewHeightView, DynamicListView3 {

    /**
     * Read from the arguments in onViewCreated, so it is null before then or when the fragment was
     * built without newInstance; every presenter request passes it.
     */
    private var userId: String? = null
    /**
     * True between onResume and onPause; isPageResumed returns it.
     */
    private var resumed = false

    companion object Factory {
        /**
         * Lives in the companion object, so all instances share it. removeDynamicEntity compares
         * its type argument with this value, and the duration listener passes this same value, so
         * that check passes for that caller.
         */
        private var dynamicType = 4

        /**
         * The id goes into the fragment's arguments under "userId", which onViewCreated reads.
         */
        fun newInstance(userId: String): PersonalDynamicFragment {
            val personalDynamicFragment = PersonalDynamicFragment()
            val bundle = Bundle()
            bundle.putString("userId", userId)
            personalDynamicFragment.arguments = bundle
            return personalDynamicFragment
        }
    }

    /**
     * First use attaches the presenter to presenterManager and this fragment. The adapter and
     * change helper both take its dynamics, so all three share one list object.
     */
    private val mPresenter: DynamicListPresenter4 by lazy {
        val presenter = DynamicListPresenter4()
        presenter.attachView(presenterManager, this)
        presenter
    }

    /**
     * First access also creates the presenter, because the adapter is built on the presenter's
     * dynamics list.
     */
    private val mDynamicAdapter: UploadDynamicAdapter by lazy {
        UploadDynamicAdapter(mPresenter.dynamics, false, -1)
    }

    /**
     * Takes the presenter's list for both of its first two arguments and this fragment as
     * callback. It is registered in initRecyclerView and unregistered in onDestroy.
     */
    private val mLocalStatuManager: DynamicChangeHelper by lazy {
        DynamicChangeHelper(mPresenter.dynamics, mPresenter.dynamics, this, 2)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_personal_dynamic, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The id must be read before requestData, because refresh passes it to the presenter.
        userId = arguments?.getString("userId")
        initRecyclerView()
        requestData()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // Playback stops whenever the page leaves the foreground. onResume does not restart it.
        mDynamicAdapter.pausePlayback()
    }

    private fun initRecyclerView() {
        val mRcvDynamic = requireView().findViewById<RecyclerView>(R.id.rcv_dynamic)
        val layoutManager = LinearLayoutManager(mContext)
        // Gap of 10 dp between items, converted to pixels for the divider decoration.
        val dynamicSpanSize = DensityUtils.dip2px(mContext, 10f)
        val dynamicItemDecoration = ListDividerDecoration(dynamicSpanSize, Color.parseColor("#f5f5f5"))

        //set ViewState
        mDynamicAdapter.setEmptyView(SkeletonDI.appCmp()
                .viewFactory.createEmptyView(requireView().findViewById<FrameLayout>(R.id.fl_root)))
        // The adapter starts paused and hidden.
        mDynamicAdapter.isPaused = true
        mDynamicAdapter.isHidden = true

        mRcvDynamic.layoutManager = layoutManager
        mRcvDynamic.isNestedScrollingEnabled = false
        mRcvDynamic.addItemDecoration(dynamicItemDecoration)

        mRcvDynamic.adapter = mDynamicAdapter
        val mSrlDynamic = requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.srl_dynamic)
        // Pull-to-refresh is turned off here. Load-more stays as the layout sets it until setMuted
        // changes it.
        mSrlDynamic.setEnableRefresh(false)
        // Registered once the adapter and list are set up, so change callbacks reach a bound list.
        mLocalStatuManager.register()

        mDynamicAdapter.attachRecyclerView(requireView().findViewById<RecyclerView>(R.id.rcv_dynamic))
    }

    /**
     * Has the same body as refreshData: both reload from the presenter's first request for this
     * user.
     */
    fun requestData() {
        mPresenter.refresh(userId)
    }

    fun refreshData() {
        mPresenter.refresh(userId)
    }

    private fun initListeners() {
        //刷新
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.srl_dynamic)?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mDynamicAdapter.pausePlayback()
                mPresenter.refresh(userId)
            }
        })
        //加载更多
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.srl_dynamic)?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                mPresenter.loadMore(userId)
            }
        })
        // When the adapter reports a changed duration for an id, that entry is removed.
        // dynamicType is passed so the type check in removeDynamicEntity passes.
        mDynamicAdapter.durationListener = object : DynamicListAdapter.DurationListener {
            override fun onDurationChanged(dynamicId: Long) {
                removeDynamicEntity(dynamicId, 0, "", dynamicType)
            }
        }
    }

    fun resetAdapter() {
        mDynamicAdapter.stopAudio()
    }

    /**
     * Showing puts the overlay in its loading state. Hiding also ends any running refresh or
     * load-more animation.
     */
    override fun setFullscreen(show: Boolean) {
        if (show) {
            view?.findViewById<NestedScrollView>(R.id.scroll_status_layout)?.visibility = View.VISIBLE
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.showLoading()
        } else {
            view?.findViewById<NestedScrollView>(R.id.scroll_status_layout)?.visibility = View.GONE

            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.hideStatus()
            view?.findViewById<RenviLinSmartRefreshLayout>(R.id.srl_dynamic)?.finishRefresh()
            view?.findViewById<RenviLinSmartRefreshLayout>(R.id.srl_dynamic)?.finishLoadMore()
        }
    }

    override fun setDanmakuVisible(show: Boolean) {
        if (show) {
            view?.findViewById<NestedScrollView>(R.id.scroll_status_layout)?.visibility = View.VISIBLE
            // The viewer's own profile gets the plain empty state, and other users get the tip
            // text.
            if (SkeletonDI.appCmp().accountManager.userId.equals(userId)) {
                view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.showEmpty()
            } else {
                view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.showEmptyWithTip("TA还没发过动态~")
            }
        } else {
            view?.findViewById<NestedScrollView>(R.id.scroll_status_layout)?.visibility = View.GONE
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.hideStatus()
        }
    }

    override fun setPlaying(show: Boolean) {
        if (show) {
            view?.findViewById<NestedScrollView>(R.id.scroll_status_layout)?.visibility = View.VISIBLE
            // Network error state. Its click listener retries by refreshing from the start.
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.setNetworkErrorEmptyStatus(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mPresenter.refresh(userId)
                }
            })
        } else {
            view?.findViewById<NestedScrollView>(R.id.scroll_status_layout)?.visibility = View.GONE
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.hideStatus()
        }
    }

    override fun setFullscreen(show: Boolean, statusCode: Int) {
        if (show) {
            view?.findViewById<NestedScrollView>(R.id.scroll_status_layout)?.visibility = View.VISIBLE
            // Load error for the given status code, with the same refresh retry as setPlaying.
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.showLoadError(statusCode, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mPresenter.refresh(userId)
                }
            })
        } else {
            view?.findViewById<NestedScrollView>(R.id.scroll_status_layout)?.visibility = View.GONE
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.hideStatus()
        }
    }

    override fun showPageState(show: Boolean, count: Int) {
        if (show) {
            view?.findViewById<NestedScrollView>(R.id.scroll_status_layout)?.visibility = View.VISIBLE
            // The count is built into the warning title text.
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.setWarningTitle("刷新失败，请稍候再试($count)")
        } else {
            view?.findViewById<NestedScrollView>(R.id.scroll_status_layout)?.visibility = View.GONE
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.hideStatus()
        }
    }

    /**
     * The overlay is hidden in both cases. show turns load-more off, and false turns it back on.
     */
    override fun setMuted(show: Boolean) {
        view?.findViewById<NestedScrollView>(R.id.scroll_status_layout)?.visibility = View.GONE
        if (show) {
            view?.findViewById<RenviLinSmartRefreshLayout>(R.id.srl_dynamic)?.finishRefresh()
            view?.findViewById<RenviLinSmartRefreshLayout>(R.id.srl_dynamic)?.finishLoadMore()
            view?.findViewById<RenviLinSmartRefreshLayout>(R.id.srl_dynamic)?.setEnableLoadMore(false)
        } else {
            view?.findViewById<RenviLinSmartRefreshLayout>(R.id.srl_dynamic)?.finishRefresh()
            view?.findViewById<RenviLinSmartRefreshLayout>(R.id.srl_dynamic)?.finishLoadMore()
            view?.findViewById<RenviLinSmartRefreshLayout>(R.id.srl_dynamic)?.setEnableLoadMore(true)
        }
    }

    override fun showDynamics(entityList: MutableList<DynamicEntity>, refreshOnly: Boolean) {
        view?.findViewById<NestedScrollView>(R.id.scroll_status_layout)?.visibility = View.GONE
        view?.findViewById<RenviLinSmartRefreshLayout>(R.id.srl_dynamic)?.finishRefresh()
        view?.findViewById<RenviLinSmartRefreshLayout>(R.id.srl_dynamic)?.finishLoadMore()
        // With refreshOnly, the presenter's list has already changed in place and is shared with
        // the adapter, so a redraw is enough. Otherwise the adapter's items are replaced with the
        // given list.
        if (refreshOnly) {
            mDynamicAdapter.notifyDataSetChanged()
        } else {
            mDynamicAdapter.items = entityList
            mDynamicAdapter.notifyDataSetChanged()
        }
    }

    /**
     * True only when the shown user is the logged-in account.
     */
    override fun hasMore(): Boolean {
        return userId == SkeletonDI.appCmp().accountManager.userId
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released here, not in onDestroyView, matching the lazy fields that live as long as the
        // fragment.
        mDynamicAdapter.release()
        mLocalStatuManager.unregister()
    }

    private fun removeDynamicEntity(dynamicId: Long, page: Int, tag: String, type: Int) {
        // Nothing to search when the list is missing or empty.
        if (mPresenter.dynamics == null || mPresenter.dynamics.size <= 0) {
            return
        }
        var i = 0
        val entityList = mPresenter.dynamics
        val size = entityList.size
        // Linear search by blog dbId that stops at the first match. For example, with ids [5, 8,
        // 9] and dynamicId 8, i reaches 1, that row is removed and the method returns.
        while (i < size) {
            val dynamicEntity = mPresenter.dynamics[i]
            val dynamicInfo = dynamicEntity.blog
            if (dynamicId == dynamicInfo.dbId) {
                if (type == dynamicType) {
                    (mDynamicAdapter.items as MutableList<*>).removeAt(i)
                    mDynamicAdapter.notifyDataSetChanged()
                }
                return
            }
            i++
        }
    }

    /**
     * The page argument is ignored, and loading always starts over from the first request.
     */
    override fun reloadData(page: Int) {
        mPresenter.refresh(userId)
    }

    /**
     * Position is ignored, and the whole list is redrawn.
     */
    override fun refreshList(position: Int) {
        mDynamicAdapter.notifyDataSetChanged()
    }

    override fun isPageResumed(): Boolean {
        return resumed
    }

    /**
     * Clears the bottom padding that setFakeViewHeight adds.
     */
    override fun hideFakeView() {
        requireView().findViewById<RecyclerView>(R.id.rcv_dynamic).setPadding(0, 0, 0, 0)
    }

    /**
     * Bottom padding of the given height keeps the last items from sitting under whatever covers
     * the bottom.
     */
    override fun setFakeViewHeight(height: Int) {
        requireView().findViewById<RecyclerView>(R.id.rcv_dynamic).setPadding(0, 0, 0, height)
    }

    /**
     * Only calls super. The adapter and change helper are released in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
