/*
 * Shows one ranking list for a voice room in a RecyclerView with pull-to-refresh and a status view
 * that switches between loading, content and error. newInstance stores the room id and list type
 * as arguments; onViewCreated reads them, sets up the list and its two item delegates, then starts
 * the first load through the presenter. The VoiceRoomWeeklyView overrides take the results and
 * loading or error states and update the adapter, status view and refresh layout. refreshMode is
 * shared state: retries and pull-to-refresh repeat whichever load ran last.
 */
package unnamed

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.BaseVoiceRoomListEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomListTopEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomWeeklyListEntity
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceRoomActivity
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.voicehall_fragment_voiceroom_list_tab.*

class VoiceRoomListTabFragment: BaseFragment(), VoiceRoomWeeklyView {

    private var roomId: String = "1"
    var topDataListener: VoiceRoomInfoView? = null
    // Set to false in onViewCreated and true in onDestroyView; the delayed scroll in
    // showWeeklyItems checks it.
    private var destroyed = false
    // 1 reloads through loadRefresh(), 0 through loadMore()
    private var refreshMode: Int = 1
    // Passed unchanged to both presenter loads.
    private var listType: Int = 0

    // Created on first access, so mContext must be available by then; initListeners adds the item
    // delegates before any data arrives.
    private val mAdapter: MultiItemTypeAdapter<BaseVoiceRoomListEntity> by lazy {
        MultiItemTypeAdapter<BaseVoiceRoomListEntity>(mContext, mutableListOf())
    }
    // The first access attaches the presenter with this fragment as its view. That access is
    // usually the first load, but getWeeklyTitle can also trigger it.
    private val mPresenter: VoiceRoomRankPresenter by lazy {
        VoiceRoomRankPresenter().also {
            it.attachView(presenterManager, this)
        }
    }

    companion object {
        /**
         * The keys "roomid" and "list_type" must match the ones read in onViewCreated, or the
         * fragment falls back to "1" and 0.
         */
        fun newInstance(roomID: String, listType: Int) : VoiceRoomListTabFragment {
            val result = VoiceRoomListTabFragment()
            val bundle = Bundle()
            bundle.putString("roomid", roomID)
            bundle.putInt("list_type", listType)
            result.arguments = bundle
            return result
        }

        private val defaultListType: Int = 0

        private var defaultRefreshMode = 1

        /**
         * Returns 0, the same value as contributionType().
         */
        fun getDefaultListType(): Int {
            return defaultListType
        }

        fun getDefaultRefreshMode(): Int {
            return defaultRefreshMode
        }

        /** The contribution ranking (the default list type). */
        fun contributionType(): Int = defaultListType

        /** The charm ranking: any type other than the contribution one. */
        fun charmType(): Int = 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_fragment_voiceroom_list_tab, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        destroyed = false
        roomId = arguments?.getString("roomid") ?: "1"
        listType = arguments?.getInt("list_type", 0) ?: 0

        initViews()
        initListeners()
        // A new instance starts with refreshMode 1, so the first load is loadRefresh(). If only
        // the view is recreated, the field keeps its last value and repeats that load.
        if (refreshMode == 1) {
            loadRefresh()
        } else {
            loadMore()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    fun initListeners() {
        // Both delegates send clicks to sendMessageToRoom only for a logged-in account. Otherwise
        // a click does nothing.
        val topItemDelegate = VoiceRoomTopItemDelegate()
        topItemDelegate.setOnClickListener(object : VoiceRoomListItem.OnRoomClickListener {
            override fun onRoomItemClick(avatar: String?, nickName: String, userID: Int, isAnonymous: Boolean) {
                if (SkeletonDI.appCmp().accountManager.isLoggedIn()) {
                    sendMessageToRoom(avatar, nickName, userID, isAnonymous)
                }
            }
        })

        val listItem = VoiceRoomListItem()
        listItem.setOnClickListener(object : VoiceRoomListItem.OnRoomClickListener {
            override fun onRoomItemClick(avatar: String?, nickName: String, userID: Int, isAnonymous: Boolean) {
                if (SkeletonDI.appCmp().accountManager.isLoggedIn()) {
                    sendMessageToRoom(avatar, nickName, userID, isAnonymous)
                }
            }

        })

        mAdapter.addItemViewDelegate(topItemDelegate)
        mAdapter.addItemViewDelegate(listItem)
    }

    fun initViews() {
        voice_hall_list_all_status
            .setAllStatusBackground(ResourceHelper.getColor2(R.color.transparent))
        voice_hall_list_all_status
            .setRetryButtom(R.drawable.voice_room_select_list_error_bug)

        voiceroom_list_recycler_view_list.layoutManager =
            LinearLayoutManager(activity)
        voiceroom_list_recycler_view_list.adapter = mAdapter

        voiceroom_list_recycler_view_refresh
            .setOnRefreshListener {
                if (refreshMode == 1) {
                    loadRefresh()
                } else {
                    loadMore()
                }
            }
    }


    fun sendMessageToRoom(avatar: String?, nickName: String, userID: Int, isAnonymous: Boolean) {
        // The cast throws if the fragment is hosted by any other activity. A null avatar is passed
        // on as an empty string.
        val list = getActivity() as VoiceRoomActivity
        val currentFragment = list.getVoiceRoomView()
        if (currentFragment != null) {
            // the dialog's result is not used here
            currentFragment.showConfirmDialog(this.roomId, avatar ?: "", nickName, userID, isAnonymous, { code: Int, msg: String -> })
        }
    }

    fun loadRefresh() {
        // Set before the request so retry buttons and pull-to-refresh repeat the weekly load.
        refreshMode = 1
        mPresenter.loadWeeklyList(roomId, listType)
    }

    fun loadMore() {
        // Set before the request so later retries repeat the daily load.
        refreshMode = 0
        mPresenter.loadDailyList(roomId, listType)
    }

    // Replaces the whole list. When it is non-empty, the first item must be a
    // VoiceRoomListTopEntity, because its mData is cast and forwarded to topDataListener. A null
    // or empty list only clears the adapter.
    override fun showWeeklyItems(items: List<BaseVoiceRoomListEntity>?) {
        mAdapter.replaceData(items)
        mAdapter.notifyDataSetChanged()
        if (items != null && items.isNotEmpty()) {
            topDataListener?.showWeeklyRanking((items[0] as VoiceRoomListTopEntity).mData)
        }

        // scroll back to the top once the list is idle, unless the view is gone
        voiceroom_list_recycler_view_list?.postDelayed(object : Runnable {
            override fun run() {
                if (!destroyed) {
                    if (voiceroom_list_recycler_view_list?.scrollState == 0) {

                        voiceroom_list_recycler_view_list?.scrollToPosition(0)
                    }
                }

            }

        }, 100)
    }

    override fun setWeeklyLoading(isLoading: Boolean) {
        if (isLoading) {
            if (voice_hall_list_all_status != null) {
                // The full-screen loading state appears only when the list is empty and no
                // pull-to-refresh is running, so existing rows or the pull header stay visible.
                // Finishing a load shows content and stops both the refresh and load-more
                // animations.
                if (voiceroom_list_recycler_view_refresh.state != RefreshState.Refreshing &&
                    mAdapter.data.size == 0) {
                    voice_hall_list_all_status?.showLoading()
                }
            }
        } else {
            if (voice_hall_list_all_status != null) {
                voice_hall_list_all_status?.showContent()
            }
            voiceroom_list_recycler_view_refresh.finishRefreshing()
            voiceroom_list_recycler_view_refresh.finishLoadingMore()
        }
    }



    override fun setWeeklyRefreshing(isRefresh: Boolean) {
        if (isRefresh) {
            // Empties the list first. The status view's retry click then repeats the load chosen
            // by refreshMode.
            clearData()
            if (voice_hall_list_all_status != null) {
                voice_hall_list_all_status
                    ?.setNetworkErrorNoWarningStatus(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (refreshMode == 1) {
                                loadRefresh()
                            } else {
                                loadMore()
                            }
                        }
                    })
            }
        } else {
            if (voice_hall_list_all_status != null) {
                voice_hall_list_all_status?.showContent()
            }
        }
    }

    override fun updateWeeklyRank(isError: Boolean, code: Int) {
        if (isError) {
            // On error the list is cleared and the status view shows code. Its retry repeats the
            // last load mode, the same way as in setWeeklyRefreshing.
            clearData()
            if (voice_hall_list_all_status != null) {
                voice_hall_list_all_status
                    ?.showError(code, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (refreshMode == 1) {
                                loadRefresh()
                            } else {
                                loadMore()
                            }
                        }
                    })
            }
        } else {
            if (voice_hall_list_all_status != null) {
                voice_hall_list_all_status?.showContent()
            }
        }
    }

    fun clearData() {
        // Ends both animations before emptying the adapter's list in place and redrawing.
        voiceroom_list_recycler_view_refresh.finishRefreshing()
        voiceroom_list_recycler_view_refresh.finishLoadingMore()
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
    }

    override fun getWeeklyTitle(): String? {
        // Calling this creates and attaches the presenter if no load has done so yet.
        return mPresenter.rankRule
    }

    override fun showWeeklyDetail(detail: VoiceRoomWeeklyListEntity?) {
        // Hands the detail to the host activity; this also needs a VoiceRoomActivity host.
        val activity = getActivity() as VoiceRoomActivity
        activity.updateWeeklyTop(detail)
    }

    // Returns the first item's mData, which must be a VoiceRoomListTopEntity, or a new empty list
    // when the adapter holds nothing.
    fun getTopData(): java.util.ArrayList<VoiceRoomWeeklyListEntity> {
        if (!mAdapter.data.isEmpty()) {
            return (mAdapter.data[0] as VoiceRoomListTopEntity).mData
        }
        return arrayListOf()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a scroll already posted by showWeeklyItems from touching the view after it is
        // gone.
        destroyed = true
    }
}
