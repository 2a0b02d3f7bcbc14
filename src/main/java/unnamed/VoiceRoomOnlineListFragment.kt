/*
 * Shows the room's online members in a vertical list, with a nobility tip and a button that opens
 * the nobility page. When the presenter reports members in showMemberItems, the fragment asks it
 * to refresh and marks membersLoaded. The sorted list then arrives in showMemberSort, which
 * replaces items and increments listVersion. Online-status updates that arrive before
 * membersLoaded wait on a worker thread until listVersion changes or the fragment is destroyed,
 * then are retried on the main thread. lock guards listVersion and destroyed for that handoff.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import com.privetix.tools.view.SpannableStringUtils
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout
import com.privetix.ui.statusview.AllStatusLayout
import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class VoiceRoomOnlineListFragment : BaseVoiceDialogFragment(), VoiceRoomMemberView {

    companion object Factory {
        fun newInstance(): VoiceRoomOnlineListFragment {
            val a = VoiceRoomOnlineListFragment()
            return a
        }
    }

    /**
     * Set only when the attached context is an IVoiceRoomView; cleared in onDetach.
     */
    private var roomInfoView: IVoiceRoomView? = null
    /**
     * False until showMemberItems runs. While false, updateMemberOnline defers updates instead of
     * passing them to the presenter.
     */
    private var membersLoaded = false
    /**
     * Set in onDestroy so waiting update threads stop and retries are dropped.
     */
    private var destroyed = false
    /**
     * Incremented on every list replacement in showMemberSort. A waiting update compares it to the
     * value it captured.
     */
    private var listVersion = 0
    private val lock = Object()

    /**
     * Created and attached to the lifecycle dispatcher on first use, whichever method touches it
     * first.
     */
    private val mPresenter: VoiceRoomMemberPresenter2 by lazy {
        val p = VoiceRoomMemberPresenter2()
        p.attachView(this.getLifecycleDispatcher(), this)
        p
    }

    private val items: Items by lazy {
        Items()
    }

    /**
     * The class linker picks a binder per member. OnlineMemberAdapter is used only when
     * nobilityInfo is present with allowInvisibleInVoiceRoom == 1. A null nobilityInfo or any
     * other value, such as 0, uses OnlineMemberViewBinder.
     */
    private val adapter: MultiTypeAdapter by lazy {
        val a = MultiTypeAdapter(items)
        a.register(OnlineMemberTitle::class.java, OnlineMemberTitleAdapter())
        a.register(VoiceRoomMemberEntity::class.java).to(OnlineMemberViewBinder(), OnlineMemberAdapter())
                .withClassLinker(object : ClassLinker<VoiceRoomMemberEntity> {
                    override fun index(position: Int, entity: VoiceRoomMemberEntity): Class<out ItemViewBinder<VoiceRoomMemberEntity, *>> {
                        if (entity.nobilityInfo != null && entity?.nobilityInfo?.allowInvisibleInVoiceRoom ?: 0 == 1) {
                            return OnlineMemberAdapter::class.java
                        } else {
                            return OnlineMemberViewBinder::class.java
                        }
                    }

                })
        a
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Stays null when the host is not the room page (IVoiceRoomView), and then refreshPresenter
        // never reloads the list.
        roomInfoView = context as? IVoiceRoomView
    }

    override fun onDetach() {
        super.onDetach()
        roomInfoView = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_fragment_voice_room_online_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger2.info("voicehall", "VoiceRoomOnlineListFragment.onViewCreated called")
        requireView().findViewById<AllStatusLayout>(R.id.asl_view).setBackground(0)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        synchronized(lock) {
            lock.notifyAll()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews() {
        // Puts the status layout into its loading state until showMemberSort switches it to
        // content.
        setChatEnabled(true)
        val layManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.ptr_rcy_online_list).layoutManager = layManager
        requireView().findViewById<RecyclerView>(R.id.ptr_rcy_online_list).adapter = adapter
        // Pull-to-refresh and load-more are both off, so the list changes only through presenter
        // callbacks.
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_rcy_online_refresh).setEnableRefresh(false)
        requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_rcy_online_refresh).setEnableLoadMore(false)

        // Joins two strings with a single colour span between the appends.
        val tipsText = SpannableStringUtils.Builder()
                .append(getString(R.string.vh_nobility_or_wealth_level))
                .setForegroundColor(Color.parseColor("#FFA628"))
                .append(getString(R.string.vh_on_seat_over_15_level))

        requireView().findViewById<TextView>(R.id.vhOpenNobilityTipsText).text = tipsText.create()

        requireView().findViewById<ImageView>(R.id.vhOpenNobility).setOnClickListener {

            // The room name falls back to an empty string when the base room info or its voiceRoom
            // is missing.
            SkeletonDI.appCmp()
                    .nobilityNavigator()
                    .openNobility(requireContext(), 3, VoiceRoomManager.getRoomInfoManager().getSeatZeroBid(), VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomName
                            ?: "")
        }
    }

    /**
     * Reloads only when the host is an IVoiceRoomView that currently has room base info. Otherwise
     * nothing is requested.
     */
    private fun refreshPresenter() {
        if (roomInfoView?.currentRoomBaseInfo() != null) {
            mPresenter.refreshList()
        }
    }


    override fun showMemberSort(data: Items) {
        // Skips everything, including the version bump, once the fragment has no host or no status
        // view.
        if (host != null && view?.findViewById<AllStatusLayout>(R.id.asl_view) != null) {
            requireView().findViewById<AllStatusLayout>(R.id.asl_view).showContent()
            requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_rcy_online_refresh).finishRefresh()
            requireView().findViewById<RenviLinSmartRefreshLayout>(R.id.ptr_rcy_online_refresh).finishLoadMore()

            items.clear()
            items.addAll(data)
            adapter.notifyDataSetChanged()

            // Incrementing under the lock and calling notifyAll wakes each parked
            // updateMemberOnline thread so it can retry.
            synchronized(lock) {
                listVersion++
                lock.notifyAll()
            }
        }
    }

    @Synchronized
    override fun updateMemberOnline(roomMemberEntity: VoiceRoomMemberEntity, isOnline: Boolean) {
        if (!membersLoaded) {
            val version = synchronized(lock) { listVersion }
            ThreadUtils.execute(object : Runnable {
                override fun run() {
                    synchronized(lock) {
                        while (listVersion == version && !destroyed) {
                            lock.wait()
                        }
                        ThreadUtils.runOnMain(object : Runnable {
                            override fun run() {
                                //防止数据没有加载的情况下，就更新数据导致的问题
                                if (!destroyed) {
                                    this@VoiceRoomOnlineListFragment.updateMemberOnline(roomMemberEntity, isOnline)
                                }
                            }
                        })
                    }
                }
            })
        } else {
            mPresenter.updateMember(roomMemberEntity, isOnline)
        }
    }

    /**
     * The refresh is requested before membersLoaded is set, so later updateMemberOnline calls go
     * straight to the presenter.
     */
    override fun showMemberItems(list: List<VoiceRoomMemberEntity>) {
        refreshPresenter()
        membersLoaded = true
    }

    override fun appendMemberList(vips: List<VoiceRoomMemberEntity>) {
        // The VIP list is dropped when the host is not an IVoiceRoomView.
        roomInfoView?.updateVipList(vips)
    }

    override fun setChatEnabled(enabled: Boolean) {
        // true shows the loading state, and false shows content.
        if (enabled) {
            requireView().findViewById<AllStatusLayout>(R.id.asl_view).showLoading()
        } else {
            requireView().findViewById<AllStatusLayout>(R.id.asl_view).showContent()
        }
    }

    override fun setVideoEnabled(enabled: Boolean) {

    }

    override fun setMicEnabled(enabled: Boolean) {
        // true shows the empty state with blank text, and false shows content.
        if (enabled) {
            requireView().findViewById<AllStatusLayout>(R.id.asl_view).showEmpty("")
        } else {
            requireView().findViewById<AllStatusLayout>(R.id.asl_view).showContent()
        }
    }

    override fun setSpeakerEnabled(enabled: Boolean) {
    }

    override fun setTabEnabled(enabled: Boolean, position: Int) {
    }

    override fun showStatus(content: String) {
        SkeletonDI.appCmp().toastManager().show(content)
    }

    fun getMemberCount(): Int {
        // Reads the count from the presenter, creating and attaching it if this is its first use.
        return mPresenter.countVips()
    }


}
