/*
 * Shows one tab of the voice hall as a two-column grid of rooms, with pull-to-refresh and
 * load-more. Its factories put the tab type, and for tag tabs a tag id, into the arguments.
 * onViewCreated copies these into the presenter's category and keyword before initViews binds the
 * views. The presenter is attached with this fragment as its view, and the RoomModeView overrides
 * switch the screen between loading, empty, error and content states. Collection events from the
 * event bus, registered in onCreate and unregistered in onDestroy, trigger a reload, and the tab's
 * report position goes to the mic callback on destroy and in unbindCollectionObserver.
 */
package unnamed

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.app.entity.VoiceRoomNoticeEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.VocieHallTabResources
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomCollectionEvent
import kotlinx.android.synthetic.main.voicereceptionhall_fragment_voicehall_tab.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoiceHallTabFragment : BaseFragment(), RoomModeView {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.voicereceptionhall_fragment_voicehall_tab, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These must be set before initViews first touches mAdapter, because mAdapter's lazy block
        // reads category only once; with no arguments the tab falls back to 1, the all-rooms tab,
        // and the keyword to an empty string.
        mPresenter.category = arguments?.getInt(tabKey) ?: 1
        mPresenter.keyword = arguments?.getString(tagIdKey) ?: ""
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes this tab's report position to the mic callback's onMicOn as the fragment is
        // destroyed; unbindCollectionObserver makes the matching onMicOff call with the same
        // position.
        SkeletonDI.appCmp().voiceHallService.getMicCallback().onMicOn(
            reportPosition
        )
        EventBusHelper.unregister(this)
    }

    private var adapter: LoadMoreWrapperAdapter? = null

    fun refreshOrNotify() {
        // Reloads only when nothing is shown and no load is running; otherwise it just redraws the
        // current items, so a load already in progress is not started a second time.
        if (mPresenter.items.isEmpty() && !mPresenter.isLoading) reloadData() else mAdapter.notifyDataSetChanged()
    }

    fun onNoticeEvent(event: VoiceRoomNoticeEvent) {

    }

    companion object {
        private const val TAB_ALL = 1
        fun getTabAll() = TAB_ALL

        private const val TAB_MANAGE = 2
        fun getTabManage() = TAB_MANAGE

        private const val TAB_COLLECT = 3
        fun getTabCollect() = TAB_COLLECT

        private const val TAB_JOINABLE = 4
        fun getTabJoinable() = TAB_JOINABLE

        private const val tabKey = "cur_list_tab"
        private const val tagIdKey = "cur_tag_id"

        fun newInstance(
            tabType: Int,
            listener: VoiceHallView?
        ): VoiceHallTabFragment {
            val instance = VoiceHallTabFragment()
            // Only the tab type goes into the arguments bundle; the listener is set as a plain
            // field on the instance.
            instance.listener = listener
            val bundle = Bundle().apply { putInt(tabKey, tabType) }
            instance.arguments = bundle
            return instance
        }

        fun newInstanceWithTag(
            tagId: String,
            listener: VoiceHallView?
        ): VoiceHallTabFragment {
            val instance = VoiceHallTabFragment()
            instance.listener = listener
            val bundle = Bundle()
            // A tag tab is always the joinable tab, and the tag id later becomes the presenter's
            // keyword in onViewCreated.
            bundle.putInt(tabKey, TAB_JOINABLE)
            bundle.putString(tagIdKey, tagId)
            instance.arguments = bundle
            return instance
        }
    }


    fun unbindCollectionObserver() {
        SkeletonDI.appCmp().voiceHallService.getMicCallback().onMicOff(
            reportPosition
        )
    }

    /**
     * Report position for the current tab; tag tabs use the tag id.
     */
    private val reportPosition: Int by lazy {
        // get returns the boxed value, which the when compares by equality with each tab constant:
        // all gives 2, collect 3, manage 4, and a missing or unknown tab gives -1.
        val tab = arguments?.get(tabKey)
        when (tab) {
            getTabAll() -> 2
            getTabCollect() -> 3
            getTabManage() -> 4
            getTabJoinable() -> {
                // A joinable tab without a tag id is parsed from "0" instead.
                val id = arguments?.get(tagIdKey) as String?
                NumberFormatter.parseInt(id ?: "0", 7)
            }
            else -> -1
        }
    }


    var listener: VoiceHallView? = null

    private val mAdapter by lazy {
        MultiTypeAdapter().apply {
            // Built on first use, reading category at that moment, so the collect flag handed to
            // VoiceRoomAdapter2 stays fixed for the fragment's life.
            register(
                VoiceHallEntity::class.java,
                VoiceRoomAdapter2(
                    reportPosition,
                    mPresenter.category == getTabCollect()
                )
            )

            register(VocieHallTabResources::class.java, VoiceHallTabBinder())
        }
    }

    private val mPresenter by lazy {
        VoiceHallListPresenter().apply {
            // Attaches this fragment as the presenter's view on the first access of mPresenter,
            // which in practice is in onViewCreated.
            attachView(presenterManager, this@VoiceHallTabFragment)
        }
    }

    fun initViews() {
        // Hands the adapter the presenter's own list object, not a copy, so later
        // notifyDataSetChanged calls show whatever the presenter holds in it.
        mAdapter.items = mPresenter.items as List<Any>
        // A pull-to-refresh both reloads this tab and calls the listener's onResume2.
        smart_refresh.setOnRefreshListener { reloadData();listener?.onResume2() }
        smart_refresh.setOnLoadMoreListener {  mPresenter.loadMore()}
        voice_hall_recycler_view.layoutManager = GridLayoutManager(mContext, 2)
        voice_hall_recycler_view.adapter = mAdapter
        // Consumes touches on the status view so they stop there and do not reach the list behind
        // it while a status is shown.
        voice_hall_all_status.setOnTouchListener(TouchBlocker)
        retry_btn.setOnClickListener { reloadData() }
    }

    /**
     * Maps collect to 3, manage to 4 and every other category, the joinable tab included, to 2;
     * for a tag tab this differs from reportPosition.
     */
    fun getTabIndex() = when (mPresenter.category) {
        TAB_COLLECT -> 3
        TAB_MANAGE -> 4
        else -> 2
    }

    fun reloadData() {
        mPresenter.refresh()
    }

    /**
     * Delivered on the main thread; a collect event first asks the listener to show its content,
     * and every event, collect or not, reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomCollectionEvent) {
        Logger2.info("burning", "refresh")
        if (event.isCollect) {
            listener?.apply {
                showContent()
            }
        }
        reloadData()
    }

    override fun setRoomModeEnabled(enabled: Boolean) {
        if (enabled) {
            // Enabling resets the other adapter's state before redrawing it; both branches redraw
            // both adapters, only in a different order.
            adapter?.apply {
                resetState()
                notifyDataSetChanged()
            }
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.notifyDataSetChanged()
            adapter?.notifyDataSetChanged()
        }
    }

    override fun setVideoEnabled(enabled: Boolean) {
        smart_refresh.setEnableRefresh(enabled)
    }

    override fun setChatEnabled(loading: Boolean) {
        // True shows the status area in its loading state and hides the empty layout; false
        // returns to content and finishes both the refresh and the load-more indicators.
        if (loading) {
            voice_hall_all_status?.apply {
                socrollview_status.visibility = View.VISIBLE
            }
            ll_empty.visibility = View.GONE
            voice_hall_all_status?.showLoading()
        } else {
            voice_hall_all_status?.apply {
                showContent()
            }
            socrollview_status.visibility = View.GONE
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
        }
    }

    override fun setMicEnabled(visible: Boolean) {

        mAdapter?.notifyDataSetChanged()


        // Shows the empty layout, then picks its message by category: all, manage and joinable
        // share the common text view with their own wording, while collect swaps in its own layout
        // and tells the listener; any other category leaves both children as they were.
        socrollview_status.visibility = View.VISIBLE

        voice_hall_all_status?.apply {
            showContent()
        }
        ll_empty.visibility = View.VISIBLE
        when (mPresenter.category) {
            TAB_ALL -> {
                ll_empty_collect?.visibility = View.GONE
                tv_empty_commom?.visibility = View.VISIBLE
                tv_empty_commom?.text = "这里空荡荡的"
            }
            TAB_COLLECT -> {
                tv_empty_commom?.visibility = View.GONE
                ll_empty_collect?.visibility = View.VISIBLE
                listener?.showEmptyView()
            }
            TAB_MANAGE -> {
                ll_empty_collect?.visibility = View.GONE
                tv_empty_commom?.visibility = View.VISIBLE
                tv_empty_commom?.text = "你还没有管理任何房间哦"
            }
            TAB_JOINABLE -> {
                ll_empty_collect?.visibility = View.GONE
                tv_empty_commom?.visibility = View.VISIBLE
                tv_empty_commom?.text = "当前没有可进入的房间哦"
            }

        }

    }

    override fun setSpeakerEnabled(error: Boolean) {
        // An error shows the network-error status, whose retry reloads the list; otherwise the
        // status area is hidden and the content shown.
        if (error) {
            voice_hall_all_status?.apply {
                socrollview_status.visibility = View.VISIBLE
            }
            ll_empty.visibility = View.GONE
            voice_hall_all_status?.apply {
                setNetworkErrorEmptyStatus(View.OnClickListener {
                    reloadData()
                })
            }
        } else {
            voice_hall_all_status?.apply {
                showContent()
            }
            socrollview_status.visibility = View.GONE
        }
    }

    override fun setTabEnabled(error: Boolean, code: Int) {
        // Works like setSpeakerEnabled, but passes the error code to showError together with a
        // retry that reloads.
        if (error) {
            voice_hall_all_status?.apply {
                socrollview_status.visibility = View.VISIBLE
            }
            ll_empty.visibility = View.GONE
            voice_hall_all_status?.apply {
                showError(code, View.OnClickListener {
                    reloadData()
                })
            }
        } else {
            voice_hall_all_status?.apply {
                showContent()
            }
            socrollview_status.visibility = View.GONE
        }
    }

    override fun updateRoomMode(visible: Boolean, code: Int) {
        // Only the status area's visibility depends on visible; the empty layout is hidden and the
        // warning title set either way, so code 500 puts (500) at the end of the title.
        if (visible) {
            socrollview_status.visibility = View.VISIBLE
        }
        ll_empty.visibility = View.GONE
        voice_hall_all_status?.apply {
            setWarningTitle("刷新失败，请稍候再试($code)")
        }
    }

    override fun showStatus(content: String) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
